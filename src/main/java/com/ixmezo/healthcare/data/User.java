/*
 * Holds one user's profile as strings: department id, role id, business code, weight, height, age,
 * name, sex and user id. Weight, height and age are text, so anything computing with them must
 * parse them first. The class itself keeps each value exactly as set, starting from null.
 */
package com.ixmezo.healthcare.data;

public class User {
	
	/** 机构代码 */
	private String DeptId;
	/** 角色CD */
	private String RoleId;
	/** 业务代码 */
	private String Bucd;
	/** 体重 */
	private String Weight;
	/** 身高 */
	private String Height;
	/** 年龄 */
	private String Age;
	/** 姓名 */
	private String Name;
	
	/** 性别 */
	private String Sex;
	
	/** 用户id */
	private String UserID;
	
	public String getDeptId() {
		return DeptId;
	}
	public void setDeptId(String deptId) {
		DeptId = deptId;
	}
	
	public String getRoleId() {
		return RoleId;
	}
	public void setRoleId(String roleId) {
		RoleId = roleId;
	}
	
	public String getBucd() {
		return Bucd;
	}
	public void setBucd(String bucd) {
		Bucd = bucd;
	}
	
	/**
	 * Returns the stored text as is; empty or non-numeric values are not filtered here.
	 */
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	
	public String getHeight() {
		return Height;
	}
	public void setHeight(String height) {
		Height = height;
	}
	
	public String getAge() {
		return Age;
	}
	public void setAge(String age) {
		Age = age;
	}
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	
	
}
