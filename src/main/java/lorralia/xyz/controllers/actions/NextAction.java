/*
 * Swing action that, when fired, asks the component given at construction for keyboard focus.
 */
package lorralia.xyz.controllers.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

public class NextAction extends AbstractAction {

	private JComponent next;
	
	public NextAction(JComponent next) {
		this.next = next;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		next.requestFocus();
	}

}
