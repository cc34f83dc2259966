/*
 * A Runnable whose run does nothing; it only keeps a reference to a RechargeFragment.
 */
package com.pelmebex.common.lottery;

class NoopRunnable implements Runnable {

	final RechargeFragment owner;

	NoopRunnable(RechargeFragment owner) {

		this.owner = owner;

	}

	@Override
	public void run() {
		// intentionally does nothing
	}

}
