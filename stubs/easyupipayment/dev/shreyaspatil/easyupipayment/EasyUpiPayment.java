// Stand-in for the EasyUpiPayment library (UPI payment / billing), which no registry serves here:
// no UPI app is ever opened, and every payment is answered unpaid (status FAILURE).
package dev.shreyaspatil.easyupipayment;

import android.app.Activity;

import dev.shreyaspatil.easyupipayment.exception.AppNotFoundException;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

public class EasyUpiPayment {

    private final String transactionId;
    private PaymentStatusListener listener;

    private EasyUpiPayment(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    /** Reports at once to the listener that the payment failed. It never reports SUCCESS. */
    public void startPayment() {
        if (listener != null) {
            listener.onTransactionCompleted(new TransactionDetails(transactionId, TransactionStatus.FAILURE));
        }
    }

    public static class Builder {
        private String payeeVpa, payeeName, payeeMerchantCode, transactionId, transactionRefId, description, amount;
        private PaymentApp paymentApp = PaymentApp.ALL;

        /** The activity would launch the UPI app; the stand-in opens nothing. */
        public Builder(Activity activity) {
        }

        public Builder setPayeeVpa_2(String payeeVpa) {
            this.payeeVpa = payeeVpa;
            return this;
        }

        public Builder setPayeeName_2(String payeeName) {
            this.payeeName = payeeName;
            return this;
        }

        public Builder setPayeeMerchantCode_2(String payeeMerchantCode) {
            this.payeeMerchantCode = payeeMerchantCode;
            return this;
        }

        public Builder setTransactionId_2(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setTransactionRefId_2(String transactionRefId) {
            this.transactionRefId = transactionRefId;
            return this;
        }

        public Builder setDescription_2(String description) {
            this.description = description;
            return this;
        }

        public Builder setAmount_2(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder with(PaymentApp paymentApp) {
            this.paymentApp = paymentApp;
            return this;
        }

        /** Never throws here: the stand-in needs no UPI app to answer. */
        public EasyUpiPayment build() throws AppNotFoundException {
            return new EasyUpiPayment(transactionId);
        }

        @Override
        public String toString() {
            return "Builder{payeeVpa='" + payeeVpa + "', payeeName='" + payeeName
                    + "', payeeMerchantCode='" + payeeMerchantCode + "', transactionId='" + transactionId
                    + "', transactionRefId='" + transactionRefId + "', description='" + description
                    + "', amount='" + amount + "', paymentApp=" + paymentApp + "}";
        }
    }
}
