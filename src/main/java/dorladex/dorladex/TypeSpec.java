package dorladex.dorladex;

import java.awt.Frame;

/**
 * The type of a value that the user enters.
 */
public abstract class TypeSpec {
	/** @return true when the value is of this type. */
	public abstract boolean check(String value);

	/** Tells the user that a field's value is not valid. */
	public static void DisplayErrorDialog(Frame frame, String fieldName) {
		// The field name is shown in quotes; the \n splits the message into two labels.
		ButtonDialog.Report(frame, "Invalid Value",
			"The value entered for \"" + fieldName + "\" is not valid.\nPlease correct it.");
	}
}
