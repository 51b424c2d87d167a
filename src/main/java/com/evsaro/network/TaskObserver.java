/*
 * Callback for finished tasks and for received data given as offset and length.
 */
package com.evsaro.network;

interface TaskObserver
{
    void onResult( NetTask aTask, byte[] aData, int nErrorCode );
    void onNewData( NetTask aTask, byte[] aData, int nOffset, int nLength );
}
