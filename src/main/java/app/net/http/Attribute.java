/*
 * Mutable name and value pair whose value starts as the string "0".
 */
package app.net.http;

public class Attribute {
    public String name;
    public String value = "0";
}
