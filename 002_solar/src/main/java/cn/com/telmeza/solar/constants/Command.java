/*
 * Declares a class Command with no fields or methods.
 */
package cn.com.telmeza.solar.constants;

public class Command {
}
