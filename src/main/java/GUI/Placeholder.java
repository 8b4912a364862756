/*
 * Empty final class with no members or behaviour.
 */
package GUI;

public final class Placeholder {
}
