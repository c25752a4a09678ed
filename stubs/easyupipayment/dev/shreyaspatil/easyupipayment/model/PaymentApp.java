// Stand-in for the EasyUpiPayment library (UPI payment / billing), which no registry serves here:
// the UPI app choice; the app only ever asks for ALL.
package dev.shreyaspatil.easyupipayment.model;

public enum PaymentApp {
    ALL
}
