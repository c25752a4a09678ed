// Stand-in for the EasyUpiPayment library (UPI payment / billing), which no registry serves here:
// the outcome of a payment. The stand-in service only ever reports FAILURE.
package dev.shreyaspatil.easyupipayment.model;

public enum TransactionStatus {
    SUCCESS,
    SUBMITTED,
    FAILURE
}
