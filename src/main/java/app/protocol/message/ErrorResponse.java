/*
 * Adds no fields: only the class tells it apart, and its JSON is that of PositionResponse.
 */
package app.protocol.message;

/**
 * Result -200: the TV's heartbeat.
 */
public class ErrorResponse extends PositionResponse {
    public ErrorResponse(int id, int type, int requestId, int result, long position) {
        super(id, type, requestId, result, position);
    }
}
