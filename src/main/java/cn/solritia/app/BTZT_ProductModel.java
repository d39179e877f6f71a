/*
 * Plain holder for one product's name, file address and image address; each value is read and
 * written only through its getter and setter, with no checks.
 */
package cn.solritia.app;

/**
 * One product of the more-products page.
 */
public class BTZT_ProductModel {
	private String name;
	private String fileurl;
	private String imageurl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileurl() {
		return fileurl;
	}

	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
