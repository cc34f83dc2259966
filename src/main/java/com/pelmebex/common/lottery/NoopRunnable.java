package com.pelmebex.common.lottery;

import com.pelmebex.core.api.ApiClient;

class NoopRunnable implements Runnable {

	final RechargeFragment owner;

	NoopRunnable(RechargeFragment owner) {

		this.owner = owner;

	}

	@Override
	public void run() {
		// asks for the balance again; the answer is request 0 of the owner
		ApiClient.getInstance().loadCaibiBalance(0, owner);
	}

}
