/*
 * Empty interface; declares no methods for implementers to provide.
 */
package vn.calridor.util.payment;

public interface IPaymentListener {
}
