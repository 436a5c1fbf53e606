/*
 * Callback that receives the number of each requested page.
 */
package br.com.callaria.ui.listener;

public interface PageLoadListener {
    void onPageRequested(int page);
}
