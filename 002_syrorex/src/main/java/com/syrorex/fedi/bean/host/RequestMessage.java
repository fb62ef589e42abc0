/*
 * Groups one request as two headers, two bodies and a trailer, all created on construction, plus
 * two unit ids that start null.
 */
package com.syrorex.fedi.bean.host;

import java.io.Serializable;

public class RequestMessage implements Serializable {

	private static final long serialVersionUID = 8346546646973360942L;

	private RequestHeader1 header1 = new RequestHeader1();

	/**
	 * The field is typed as RequestHeader2 but starts as the RefundRequestHeader2 subtype;
	 * setHeader2 can replace it with any RequestHeader2.
	 */
	private RequestHeader2 header2 = new RefundRequestHeader2();

	/**
	 * Field initializers run top to bottom, so when this constructor receives the message, header1
	 * and header2 are set but body2 and trailer are still null.
	 */
	private RequestBody1 body1 = new RequestBody1(this);

	private RequestBody2 body2 = new RequestBody2();

	private RequestTrailer trailer = new RequestTrailer();

	private String detailUnitId;

	private String masterUnitId;

	public RequestHeader1 getHeader1() {
		return header1;
	}

	public void setHeader1(RequestHeader1 header1) {
		this.header1 = header1;
	}

	public RequestHeader2 getHeader2() {
		return header2;
	}

	public void setHeader2(RequestHeader2 header2) {
		this.header2 = header2;
	}

	public RequestBody1 getBody1() {
		return body1;
	}

	public void setBody1(RequestBody1 body1) {
		this.body1 = body1;
	}

	public RequestBody2 getBody2() {
		return body2;
	}

	public void setBody2(RequestBody2 body2) {
		this.body2 = body2;
	}

	public RequestTrailer getTrailer() {
		return trailer;
	}

	public void setTrailer(RequestTrailer trailer) {
		this.trailer = trailer;
	}

	public String getDetailUnitId() {
		return detailUnitId;
	}

	public void setDetailUnitId(String detailUnitId) {
		this.detailUnitId = detailUnitId;
	}

	public String getMasterUnitId() {
		return masterUnitId;
	}

	public void setMasterUnitId(String masterUnitId) {
		this.masterUnitId = masterUnitId;
	}

}
