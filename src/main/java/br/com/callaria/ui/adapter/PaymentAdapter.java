/*
 * Shows payment methods as rows with a name and an icon that Glide loads from the payment's URL.
 * The adapter holds its own copy of the payments; setPayments swaps that copy's contents and
 * redraws every row, and it ignores a null argument.
 */
package br.com.callaria.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.callaria.R;
import br.com.callaria.model.Payment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentHolder> {

    List<Payment> payments = new ArrayList<>();

    public PaymentAdapter(List<Payment> payments) {
        // Copied so the caller's list can change without affecting what is displayed until
        // setPayments is called.
        this.payments.addAll(payments);
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    @Override
    public PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_establishment_payment, parent, false);
        return new PaymentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PaymentHolder holder, int position) {
        holder.bindPayment(payments.get(position));
    }

    public void setPayments(List<Payment> payments) {
        // A null list keeps the current rows and skips the refresh; an empty list clears them.
        if(payments != null) {
            this.payments.clear();
            this.payments.addAll(payments);
            notifyDataSetChanged();
        }
    }

    class PaymentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_payment_tv_name)
        TextView tvName;

        @BindView(R.id.item_payment_iv_icon)
        ImageView ivIcon;

        public PaymentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindPayment(Payment payment) {
            // The icon is requested only when a URL is present; otherwise the image view is
            // cleared.
            if(!TextUtils.isEmpty(payment.getUrl())) {
                // SOURCE keeps the downloaded original in the disk cache, and fitCenter scales the
                // image to fit inside the view while keeping its proportions.
                com.bumptech.glide.Glide.with(ivIcon.getContext()).load(payment.getUrl())
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).fitCenter().into(ivIcon);
            } else {
                ivIcon.setImageDrawable(null);
            }
            tvName.setText(payment.getName());
        }

    }

}
