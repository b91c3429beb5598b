package com.seltevan.mobile;

/**
 * Leading screen of the weight record. Menu_Record opens it while no Weight login is stored in the
 * "DATA" preferences. It tells how to get the meter ready; Start stores the user's id as the Weight login
 * and returns, so Menu_Record's next tap opens Record_Weight.
 */
public class Leading_Weight extends Leading_BP {

	public Leading_Weight() {
		leadingText = R.string.leading_weight;
		loginKey = Common.Login_Weight;
	}
}
