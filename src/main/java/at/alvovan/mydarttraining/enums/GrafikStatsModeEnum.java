/*
 * The value travels as its name, so renaming X01 changes the string every receiver gets.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Game the graphic statistics are drawn for; passed by name.
 */
public enum GrafikStatsModeEnum {
    X01
}
