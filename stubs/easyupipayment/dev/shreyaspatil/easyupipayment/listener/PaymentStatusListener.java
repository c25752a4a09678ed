// Stand-in for the EasyUpiPayment library (UPI payment / billing), which no registry serves here:
// the callbacks the payment screens implement.
package dev.shreyaspatil.easyupipayment.listener;

import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

public interface PaymentStatusListener {

    void onTransactionCompleted(TransactionDetails transactionDetails);

    void onTransactionCancelled();
}
