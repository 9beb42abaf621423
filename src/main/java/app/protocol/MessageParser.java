/*
 * Turns one JSON text into a typed protocol message. Every message must carry integer "id" and
 * "type" fields, and the type picks which further fields are read and which Message2 subclass is
 * built. Malformed JSON, a missing or wrongly typed field, or an unknown type all yield null.
 */
package app.protocol;

import app.protocol.message.ClientInfo;
import app.protocol.message.ConflictResponse;
import app.protocol.message.ErrorResponse;
import app.protocol.message.Message2;
import app.protocol.message.Ping;
import app.protocol.message.PlaylistCommand;
import app.protocol.message.PositionResponse;
import app.protocol.message.Response2;
import app.protocol.message.ServerInfo;
import app.protocol.message.VideoStateCommand;
import app.protocol.message.VideoTimeCommand;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser implements Codec {
    public static Message2 parse(String message) {
        JSONObject jObj;
        int id;
        int type;
        String device_name;
        String ip;
        int command;
        String video_id;
        String playlist_id;
        long time;
        int request_id;
        int result;
        long current_position;

        try {
            jObj = new JSONObject(message);
            id = jObj.getInt("id");
            type = jObj.getInt("type");

            switch (type) {

                case 0:
                    device_name = jObj.getString("name");
                    ip = jObj.getString("ip");
                    return new ServerInfo(id, type, device_name, ip);

                // The constructor takes ip before name here, the reverse of the ServerInfo call
                // above.
                case 1:
                    ip = jObj.getString("ip");
                    device_name = jObj.getString("name");
                    return new ClientInfo(id, type, ip, device_name);

                case 2:
                    return new Ping(id, type);

                case 3:
                    command = jObj.getInt("command");
                    video_id = jObj.getString("video_id");
                    playlist_id = jObj.getString("playlist_id");
                    return new PlaylistCommand(id, type, command, video_id, playlist_id);

                case 4:
                    command = jObj.getInt("command");
                    video_id = jObj.getString("video_id");
                    time = jObj.getLong("time");
                    return new VideoTimeCommand(id, type, command, time, video_id);

                case 5:
                    command = jObj.getInt("command");
                    video_id = jObj.getString("video_id");
                    time = jObj.getLong("time");
                    return new VideoStateCommand(id, type, command, time, video_id);

                // Type 6 is a reply. When current_position is present the checks run in order, so
                // result -200 gives ErrorResponse even with position -1 or -100. Position -1 gives
                // a plain Response2, -100 gives ConflictResponse, and any other value, such as
                // 5000, gives PositionResponse.
                case 6:
                    request_id = jObj.getInt("request_id");
                    result = jObj.getInt("result");
                    if (jObj.has("current_position")) {
                        current_position = jObj.getLong("current_position");
                        if (current_position == -1 && result != -200) {
                            return new Response2(id, type, request_id, result);
                        } else if (result == -200) {
                            return new ErrorResponse(id, type, request_id, result, current_position);
                        } else if (current_position == -100) {
                            return new ConflictResponse(id, type, request_id, result, current_position);
                        }
                        return new PositionResponse(id, type, request_id, result, current_position);
                    }
                    // Without current_position the reply is a plain Response2 whatever the result.
                    return new Response2(id, type, request_id, result);

                // Unknown type numbers raise no error; they just give null.
                default:
                    return null;
            }
        } catch (JSONException e) {
            return null;
        }
    }
}
