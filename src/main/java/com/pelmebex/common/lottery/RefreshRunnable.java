package com.pelmebex.common.lottery;

import com.pelmebex.core.api.ApiClient;

/**
 * Asks for the coin balance again after a recharge; the answer is request 0 of the owner.
 */
class RefreshRunnable implements Runnable {

	final RechargeFragment owner;

	RefreshRunnable(RechargeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ApiClient.getInstance().loadCaibiBalance(0, owner);
	}
}
