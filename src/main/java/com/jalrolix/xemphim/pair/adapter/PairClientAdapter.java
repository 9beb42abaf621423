package com.jalrolix.xemphim.pair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.protocol.DeviceConnection;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.pairing.IndexChangeListener;
import com.jalrolix.xemphim.ui.base.adapter.BaseRecyclerAdapter;
import com.jalrolix.xemphim.ui.base.adapter.BaseViewHolder;

import java.util.ArrayList;

/**
 * The TVs connected to the pairing server, in PairScanDialog: each row shows the name the TV sent
 * (the connection's id), its address and whether it is the paired one; a tap reports the row's
 * index through onCountChanged.
 */
public class PairClientAdapter extends BaseRecyclerAdapter<DeviceConnection, PairClientAdapter.ClientViewHolder> {

    private IndexChangeListener listener;

    public PairClientAdapter(Context context, ArrayList<DeviceConnection> clients, IndexChangeListener listener) {
        super(context);
        this.listener = listener;
        setData(clients);
    }

    public void updateItems(ArrayList<DeviceConnection> clients) {
        setData(clients);
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ClientViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_pair_client, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int i) {
        holder.bind(getItem(i));
    }

    public class ClientViewHolder extends BaseViewHolder<DeviceConnection> {
        private TextView nameView, addressView;
        private ImageView stateView;

        public ClientViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvClientName);
            addressView = itemView.findViewById(R.id.tvClientAddress);
            stateView = itemView.findViewById(R.id.ivClientState);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && getAdapterPosition() != -1) {
                        listener.onCountChanged(getAdapterPosition());
                    }
                }
            });
        }

        public void bind(DeviceConnection client) {
            nameView.setText(client.getId());
            addressView.setText(client.getName());
            stateView.setImageResource(client.isConnected() ? R.drawable.ic_pairing_connected : R.drawable.ic_pairing);
        }
    }
}
