package app.protocol.message;

/**
 * Type 2: carries nothing but id and type; used to end a session.
 */
public class Ping extends Message2 {
    public Ping(int id, int type) {
        super(id, type);
    }
}
