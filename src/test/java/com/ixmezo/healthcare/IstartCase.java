package com.ixmezo.healthcare;

import org.junit.After;
import org.junit.Before;

/** Test base of the health-care start tests: a new IstartFlow (server, step service) around each test. */
abstract class IstartCase {

	IstartFlow flow;

	@Before
	public void startFlow() throws Exception {
		flow = new IstartFlow();
	}

	@After
	public void stopFlow() throws Exception {
		flow.stop();
	}
}
