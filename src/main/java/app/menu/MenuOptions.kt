/*
 * Five marker objects, each standing for one menu row by its position.
 */
package app.menu

// The rows of a five-row menu, in order, as ValueCallbackAction kinds 3 to 7 hand them to the menu's callback.
object FirstMenuOption
object SecondMenuOption
object ThirdMenuOption
object FourthMenuOption
object FifthMenuOption
