/*
 * Carries a failure code and its text to ResultListener.onError, either a two-digit local code
 * from the handlers or the server's own code. getMessage returns the same text as getCause. The
 * isCode methods let callers branch on specific server codes without comparing strings themselves.
 */
package net.melbevia.http.response;

import java.io.Serializable;

public class ErrorBean implements Serializable {

	private String code;
	private String cause;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public String getMessage() {
		return cause;
	}
	
	public boolean isCode0000Or0002(){
		return "0001".equals(code)||"0002".equals(code);
	}
	public boolean isCode4000(){
		return "4000".equals(code);
	}
	public boolean isCode4001(){
		return "4001".equals(code);
	}
	public boolean isCode1109(){
		return "1109".equals(code);
	}
	public boolean isCode1105(){
		return "1105".equals(code);
	}
	public boolean isCode1108(){
		return "1108".equals(code);
	}
	public boolean isCode4002(){
		return "4002".equals(code);
	}


	@Override
	public String toString() {
		return "ErrorBean [code=" + code + ", cause=" + cause + "]";
	}

}
