/*
 * Kinds of password input the grid view understands; NUMBER selects numeric password input.
 */
package com.password;

/**
 * 密码输入的类型
 */
public enum BrideliaPasswordType {
	NUMBER
}
