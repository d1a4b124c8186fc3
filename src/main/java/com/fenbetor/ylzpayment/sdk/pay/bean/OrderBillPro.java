/*
 * Read-only wrapper for a pay-code order lookup reply, nesting Entity and then TradeBill.
 * TradeBill, unlike the wrapper, has a setter for every field, so an order can be built or edited
 * on the client. Amounts, balance and state all stay strings, and callers parse them themselves.
 */
package com.fenbetor.ylzpayment.sdk.pay.bean;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;

/**
 * 付款码订单查询返回（service queryUserOrder, payType JKT_BAR）：
 * errorcode, message, entity{tradeBill{...}}。tradeBill 的 JSON 也作为 PayActivity 的 "mOrderEneity" 订单。
 */
public class OrderBillPro extends BaseBean {
	private String errorcode;
	private String message;
	private Entity entity;

	public String getErrorcode() {
		return errorcode;
	}

	public String getMessage() {
		return message;
	}

	public Entity getEntity() {
		return entity;
	}

	/**
	 * Carries only tradeBill; getTradeBill returns null when the reply had no bill.
	 */
	public static class Entity extends BaseBean {
		private TradeBill tradeBill;

		public TradeBill getTradeBill() {
			return tradeBill;
		}
	}

	/** 待支付的订单（字段都按字符串保存） */
	public static class TradeBill extends BaseBean {
		/** 商户号 */
		private String mId;
		/** 收款方（商户）编号 */
		private String operId;
		/** 订单号 */
		private String ol;
		/** 商户订单号 */
		private String outTradeNo;
		/** 商品名称 */
		private String subject;
		/** 金额 */
		private String money;
		/** 付款卡号 */
		private String cardNo;
		/** 可用余额 */
		private String balance;
		/** 余额状态：0 不足，1 足够 */
		private String balanceState;

		public String getMId() {
			return mId;
		}

		public void setMId(String mId) {
			this.mId = mId;
		}

		public String getOperId() {
			return operId;
		}

		public void setOperId(String operId) {
			this.operId = operId;
		}

		public String getOl() {
			return ol;
		}

		public void setOl(String ol) {
			this.ol = ol;
		}

		public String getOutTradeNo() {
			return outTradeNo;
		}

		public void setOutTradeNo(String outTradeNo) {
			this.outTradeNo = outTradeNo;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		/**
		 * The amount is returned as stored text with no unit or decimal format enforced here, so
		 * parse it before doing arithmetic.
		 */
		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		/**
		 * This card number is passed through unchanged; no prefix is added or removed here.
		 */
		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		/**
		 * Also text; compare it numerically only after parsing, because "9.00" is greater than
		 * "10.00" as a string.
		 */
		public String getBalance() {
			return balance;
		}

		public void setBalance(String balance) {
			this.balance = balance;
		}

		/**
		 * Compare as text against "0" or "1"; any other value is passed through without a check.
		 */
		public String getBalanceState() {
			return balanceState;
		}

		public void setBalanceState(String balanceState) {
			this.balanceState = balanceState;
		}
	}
}
