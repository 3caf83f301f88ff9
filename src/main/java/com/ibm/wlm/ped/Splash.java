package com.ibm.wlm.ped;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Start-up and "editor info" window showing the editor's name and version. A click hides it; it
 * can be shown again with setVisible(true).
 */
public class Splash extends JWindow {

	static String copyright() {
		return Copyright.copyright;
	}

	/**
	 * Builds the window without showing it. No resource bundle is used, since the window is built
	 * before the bundles are loaded.
	 */
	public Splash() {
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBackground(Color.WHITE);
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.GRAY, 2),
				BorderFactory.createEmptyBorder(20, 30, 20, 30)));

		JLabel version = new JLabel(PedConstant.PED_VERSION, SwingConstants.CENTER);
		version.setFont(new Font("Verdana", Font.BOLD, 16));
		panel.add(version, BorderLayout.CENTER);

		JLabel notice = new JLabel("<html><center>Licensed Materials<br>"
				+ "(C) Copyright Example Corp. 2006. All Rights Reserved.<br><br>"
				+ "Click to close.</center></html>", SwingConstants.CENTER);
		notice.setFont(new Font("Verdana", Font.PLAIN, 11));
		panel.add(notice, BorderLayout.SOUTH);

		panel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				setVisible(false);
			}
		});
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(null);
	}
}
