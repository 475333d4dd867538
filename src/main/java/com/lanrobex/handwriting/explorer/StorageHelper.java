/*
 * Lists writable storage mount points by reading /proc/mounts. It keeps the second space-separated
 * field, the mount directory, of each line whose device sits under the vold block path. Results
 * are cached in a static list filtered by removeUnwritableMounts.
 */
package com.lanrobex.handwriting.explorer;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;

public final class StorageHelper {
	public static int mountCount = 0;
	private static ArrayList mountPoints = new ArrayList();

	public static String[] getStorageRoots() {
		// An empty cache triggers a scan, and the result is returned with the cache kept. The next
		// call returns the cache and clears it, so calls alternate between scanning and reusing
		// the result.
		if (mountPoints.size() == 0) {
			try {
				Scanner sc = new Scanner(new File("/proc/mounts"));
				while (sc.hasNext()) {
					String line = sc.nextLine();
					if (line.startsWith("/dev/block/vold/")
							|| line.startsWith("/dev/block//vold/")) {
						String[] lineElements = line.split(" ");
						String element = lineElements[1];
						if (!mountPoints.contains(element)) {
							mountPoints.add(element);
						}
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			removeUnwritableMounts();
			return (String[]) mountPoints.toArray(new String[mountPoints.size()]);
		}
		String[] returnString = (String[]) mountPoints.toArray(new String[mountPoints.size()]);
		mountPoints.clear();
		return returnString;
	}

	private static void removeUnwritableMounts() {
		for (int i = 0; i < mountPoints.size(); i++) {
			String mount = (String) mountPoints.get(i);
			File root = new File(mount);
			if ((!root.exists()) || (!root.isDirectory()) || (!root.canWrite())) {
				mountPoints.remove(i);
				// Steps back so the element shifted into slot i is checked too.
				i--;
			}
		}
	}
}
