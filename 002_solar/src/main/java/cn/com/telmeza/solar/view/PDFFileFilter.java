package cn.com.telmeza.solar.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the PDF export: folders and *.pdf files.
 */
public class PDFFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".pdf");
	}

	@Override
	public String getDescription() {
		return "PDF (*.pdf)";
	}
}
