/*
 * _501 begins with an underscore because a Java name cannot start with a digit; the stored name
 * includes that underscore.
 */
package at.alvovan.mydarttraining.enums;

/**
 * Game the profile comparison is made for, stored by name ("_501" when unset).
 */
public enum ProfileCompareModeEnum {
    _501
}
