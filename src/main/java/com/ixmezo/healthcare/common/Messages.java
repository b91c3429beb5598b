/*
 * Integer codes for socket device types and for handler message results.
 */
package com.ixmezo.healthcare.common;

public class Messages
{
    public static final int SocketType_BP = 0;
	public static final int SocketType_BS = 1;
	public static final int SocketType_Temperture = 2;
	public static final int SocketType_Weight = 3;
	public static final int SocketType_Null = 99;

    //handler 返回代码
	public static final int GetValue = 1;
	public static final int NoBluetooth = 2;
	public static final int PairBluetooth = 3;
	public static final int DataToothConnetct = 4;
	public static final int DataError = 5;
	public static final int BluetoothDisconnetct = 6;
	public static final int BMIDisplay = 7;
}
