/*
 * Names id as the key property for the generic services.
 */
package com.quatelor.demo.po;

public class DeptParamBean extends Dept {
	public String getPkField() { return "id"; }
}
