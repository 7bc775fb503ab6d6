package com.games.west.online;

public enum ServerType {
	
	Register,
	
	Avatar(8849),
	
	Flash(8850),
	
	Shuilian(8851),
	
	Qingshen(8852),
	
	Purchase,
	
	NONE(-1);
	
	public final int code;
	
	private ServerType() {
		this(0);
	}
	
	private ServerType(int code) {
		this.code = code;
	}
	
	/**
	 * position counts in declaration order; it is not a code: fromCode(1) returns Avatar, and out of
	 * range returns NONE.
	 */
	public static ServerType fromCode(int position) {
		ServerType[] values = ServerType.values();
		return (position >= 0 && position < values.length) ? values[position] : NONE;
	}

}
