/*
 * Carries a deal login reply: results lists entries with companyName and fundAccount, message
 * holds a string code and text, and BrideliaDealUserModel.dealLogin stores the whole object.
 */
package com.bridelia.deal.model;

import java.io.Serializable;
import java.util.List;

public class BrideliaDealLoginVO implements Serializable {

	public List<Data> results;

	public MessageData message;

	public class MessageData implements Serializable{
		public String code;
		public String message;
	}

	public class Data  implements Serializable{
		public String companyName;
		public String fundAccount;
	}

}
