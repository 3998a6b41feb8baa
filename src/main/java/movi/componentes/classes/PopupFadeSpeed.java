package movi.componentes.classes;

/**
 * Transition of a popup window (styles popupRightBottom, popupMoveTop, popupfade200/100/0).
 */
public enum PopupFadeSpeed {
    RightBottom, MoveTop, Fade200, Fade100, Fade0
}
