/*
 * Generic callback that receives one built object of type T.
 */
package com.fenbetor.ylzpayment.app.malus;

public  interface InflateListener<T>   {

    public void afterInflate(T t);

}
