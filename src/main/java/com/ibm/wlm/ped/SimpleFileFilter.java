package com.ibm.wlm.ped;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files with one of the given extensions
 * (without the dot, compared ignoring case).
 */
public class SimpleFileFilter extends FileFilter {

	static String copyright() {
		return Copyright.copyright;
	}

	private String[] extensions;
	private String description;

	public SimpleFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if (i < 0)
			return false;
		String ext = name.substring(i + 1);
		for (int j = 0; j < extensions.length; j++) {
			if (extensions[j].equalsIgnoreCase(ext))
				return true;
		}
		return false;
	}

	public String getDescription() {
		return description;
	}
}
