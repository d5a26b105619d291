/*
 * Holds one named print position: an id, a name, horizontal and vertical offsets and a usage
 * state, with plain getters and setters. It implements Serializable so instances can be written
 * out and read back as a whole.
 */
package com.telmeto.print.device;

import java.io.Serializable;

public class PrintPosition implements Serializable {
	/**
	 * A fixed UID keeps earlier serialized forms readable after compatible changes to this class;
	 * changing it makes them fail to load.
	 */
	private static final long serialVersionUID = 3341505876473537261L;
	
	private long id;            //打印位置的编号
	private String name;        //打印位置名称
	private int horizontalShift;      //打印水平位置偏移量
	private int verticalShift;        //打印垂直位置偏移量
	/**
	 * Stored as a bare int; this class gives its values no meaning and does not check them.
	 */
	private int useState;       //此打印位置的使用状态
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getHorizontalShift() {
		return horizontalShift;
	}
	public void setHorizontalShift(int horizontalShift) {
		this.horizontalShift = horizontalShift;
	}
	public int getVerticalShift() {
		return verticalShift;
	}
	public void setVerticalShift(int verticalShift) {
		this.verticalShift = verticalShift;
	}
	public int getUseState() {
		return useState;
	}
	public void setUseState(int useState) {
		this.useState = useState;
	}
	
	
}
