package movi.componentes.classes;

/**
 * Status bar style of a screen or popup: dark titles on a light bar, light titles on a dark bar,
 * the one that follows the theme, or no change.
 */
public enum StatusBarColorStack {
    Unchanged, BlackTitle, WhiteTitle, DefaultTheme
}
