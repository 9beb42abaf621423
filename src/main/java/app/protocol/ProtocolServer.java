package app.protocol;

import android.util.Log;

import app.protocol.listener.ConnectionListener;
import app.protocol.listener.MessageListener;
import app.protocol.message.Message2;

import i.b.c_2;
import i.b.n.a_2;
import i.b.p.b_2;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ProtocolServer extends b_2 {

    private MessageListener messageListener;
    private ConnectionListener connectionListener;

    /**
     * Sent messages are kept by id in send order until removeMessage is called. A new message with
     * the same id replaces the old one.
     */
    private HashMap<Integer, Message2> pendingMessages = new LinkedHashMap<>();

    public ProtocolServer(InetSocketAddress address, MessageListener listener, ConnectionListener connectionListener) {
        super(address);
        this.messageListener = listener;
        this.connectionListener = connectionListener;
    }

    /**
     * Returns null for an id that was never sent or has been removed.
     */
    public Message2 getMessage(int id) {
        if (pendingMessages.containsKey(id)) {
            return pendingMessages.get(id);
        }
        return null;
    }

    public void removeMessage(int id) {
        if (pendingMessages.containsKey(id)) {
            pendingMessages.remove(id);
        }
    }

    /**
     * Wraps the single connection in a list so it goes through the same dispatch path.
     */
    public void sendTo(Message2 message, c_2 connection) {
        List<c_2> connections = new ArrayList<c_2>();
        Log.d("dev.log", "[--] " + connection.c().getAddress().getHostAddress() + " >> " + message.toJson());
        connections.add(connection);
        dispatch(message, connections);
    }

    @Override
    public void a(c_2 conn, a_2 handshake) {
        // Each callback forwards only when its listener is not null. Otherwise the event is
        // dropped.
        if (connectionListener != null) {
            connectionListener.onOpen(conn, handshake);
        }
    }

    @Override
    public void b(c_2 conn, Exception ex) {
        if (connectionListener != null) {
            connectionListener.onError(conn, ex);
        }
    }

    @Override
    public void b(c_2 conn, String s) {
        Log.d("dev.log", "[++] " + conn.c().getAddress().getHostAddress() + " << " + s);
        // parse can return null, and that null is passed to messageListener as is.
        Message2 message = MessageParser.parse(s);
        if (messageListener != null) {
            messageListener.onMessage(conn, message);
        }
    }

    @Override
    public void c(c_2 conn, int code, String reason, boolean remote) {
        if (connectionListener != null) {
            connectionListener.onClose(conn, code, reason, remote);
        }
    }

    @Override
    public void g() {
        if (connectionListener != null) {
            connectionListener.onStart();
        }
    }

    // Sends the message to the given connections and remembers it by id
    private void dispatch(Message2 message, List<c_2> channels) {
        // The JSON is passed to the inherited a first, and the message is recorded for later
        // lookup only after that.
        a(message.toJson(), channels);
        pendingMessages.put(message.getId(), message);
    }
}
