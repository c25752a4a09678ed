// Stand-in for the EasyUpiPayment library (UPI payment / billing), which no registry serves here:
// the result handed to PaymentStatusListener.onTransactionCompleted.
package dev.shreyaspatil.easyupipayment.model;

public class TransactionDetails {

    private final String transactionId;
    private final TransactionStatus transactionStatus;

    public TransactionDetails(String transactionId, TransactionStatus transactionStatus) {
        this.transactionId = transactionId;
        this.transactionStatus = transactionStatus;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }

    @Override
    public String toString() {
        return "TransactionDetails{transactionId='" + transactionId + "', transactionStatus=" + transactionStatus + "}";
    }
}
