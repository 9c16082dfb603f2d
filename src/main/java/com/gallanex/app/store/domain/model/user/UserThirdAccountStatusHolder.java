/*
 * Holds whether a user's QQ and WeChat third-party accounts are bound. Each is a
 * ThirdAccountBoundStatus carrying the bound flag, the linked ThirdUser and a platform code.
 */
package com.gallanex.app.store.domain.model.user;

public class UserThirdAccountStatusHolder {
	public static class UserThirdAccounts {
		private ThirdAccountBoundStatus thirdAccountBoundStatusQQ;
		private ThirdAccountBoundStatus thirdAccountBoundStatusWechat;

		/**
		 * Builds the starting state: both accounts unbound with no linked user. The QQ status gets
		 * platform code 2 and the WeChat status gets code 1.
		 */
		public static UserThirdAccounts createDefault(){
			ThirdAccountBoundStatus thirdAccountBoundStatusQQ = new ThirdAccountBoundStatus(null,false, 2);
			ThirdAccountBoundStatus thirdAccountBoundStatusWechat = new ThirdAccountBoundStatus(null,false, 1);
			UserThirdAccounts ret = new UserThirdAccounts();
			ret.setThirdAccountBoundStatusQQ(thirdAccountBoundStatusQQ);
			ret.setThirdAccountBoundStatusWechat(thirdAccountBoundStatusWechat);
			return ret;
		}

		public ThirdAccountBoundStatus getThirdAccountBoundStatusQQ() {
			return thirdAccountBoundStatusQQ;
		}

		public void setThirdAccountBoundStatusQQ(ThirdAccountBoundStatus thirdAccountBoundStatusQQ) {
			this.thirdAccountBoundStatusQQ = thirdAccountBoundStatusQQ;
		}

		public ThirdAccountBoundStatus getThirdAccountBoundStatusWechat() {
			return thirdAccountBoundStatusWechat;
		}

		public void setThirdAccountBoundStatusWechat(ThirdAccountBoundStatus thirdAccountBoundStatusWechat) {
			this.thirdAccountBoundStatusWechat = thirdAccountBoundStatusWechat;
		}
	}
	public static class ThirdAccountBoundStatus {
		/**
		 * Leaves platform at the int default 0, which matches neither code that createDefault
		 * uses.
		 */
		public ThirdAccountBoundStatus(ThirdUser thirdUser, boolean bound) {
			this.thirdUser = thirdUser;
			this.bound = bound;
		}

		public ThirdAccountBoundStatus(ThirdUser thirdUser, boolean bound, int platform) {
			this.thirdUser = thirdUser;
			this.bound = bound;
			this.platform = platform;
		}

		public boolean bound;
		public ThirdUser thirdUser;
		public int platform;
	}
}
