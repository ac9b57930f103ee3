// Stand-in for the host's text field.
package com.intellij.ui.components;

import javax.swing.JTextField;

public class JBTextField extends JTextField {
}
