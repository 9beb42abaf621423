package app.protocol.message;

/**
 * Position -100: the TV closed the session.
 */
public class ConflictResponse extends PositionResponse {
    public ConflictResponse(int id, int type, int requestId, int result, long position) {
        super(id, type, requestId, result, position);
    }
}
