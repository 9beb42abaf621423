package app.protocol;

/**
 * Marks a class that turns wire text into messages (MessageParser).
 */
public interface Codec {
}
