package com.ibm.rational.testrealtime.test.models;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

/**
 * A workspace file chosen for testing in the new test suite wizard: whether it is checked, and
 * its static metrics (source lines, size, difficulty, statements, sum of the cyclomatic numbers).
 */
public class TestedFile {

	private IFile file;
	private boolean selected;
	private int sourceLine;
	private int size;
	private double difficulty;
	private int totalStatements;
	private int sumVg;

	public TestedFile(IFile file) {
		this.file = file;
	}

	public IFile getIFile() {
		return file;
	}

	public IPath getIPath() {
		return file.getFullPath();
	}

	/** @return the file's workspace path, such as /project/src/a.c */
	public String getPath() {
		return file.getFullPath().toString();
	}

	/** @return the file's name without its extension */
	public String getName() {
		return file.getFullPath().removeFileExtension().lastSegment();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getSourceLine() {
		return sourceLine;
	}

	public void setSourceLine(int sourceLine) {
		this.sourceLine = sourceLine;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public double getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(double difficulty) {
		this.difficulty = difficulty;
	}

	public int getTotalStatements() {
		return totalStatements;
	}

	public void setTotalStatements(int totalStatements) {
		this.totalStatements = totalStatements;
	}

	public int getSumVg() {
		return sumVg;
	}

	public void setSumVg(int sumVg) {
		this.sumVg = sumVg;
	}
}
