// Stand-in for the EasyUpiPayment library (UPI payment / billing), which no registry serves here:
// the error for a missing UPI app. The stand-in never throws it.
package dev.shreyaspatil.easyupipayment.exception;

public class AppNotFoundException extends Exception {

    public AppNotFoundException(String message) {
        super(message);
    }
}
