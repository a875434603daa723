package net.sf.evvovia.xquery.ant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sf.saxon.Query;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Runs Query.main from an Ant build, turning the task attributes into command-line flags; every
 * flag is off unless set.
 */
public class XQueryTask extends Task {


	private boolean verbose = false;

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	// task variables
	private boolean standardtree = false; // want to use standard tree
	private boolean explainoptimized = false; // want explain optimized
	private boolean disallowjava = false; // want to disallow java functions
	private File outfile; // want output to go to this file
	private Class uriresolver; // want to use this class to resolve URIs
	private boolean strip = false;
	private boolean versionandtiming = false;
	private boolean trace = false;
	private boolean tracejava = false;
	private boolean urls = false;
	private boolean wrap = false;
	private File queryfile;

	// executing the task creates the command line arguments and invokes the
	// query on the file
	public void execute() throws BuildException {
		// construct command line arguments from the task settings
		List params = new ArrayList();
		if (standardtree) {
			params.add("-ds");
		}

		if (explainoptimized) {
			params.add("-e");
		}

		if (disallowjava) {
			params.add("-noext");
		}

		// Only the class name is passed, so the resolver class must be loadable by name from
		// Query's own class path.
		if (uriresolver != null) {
			params.add("-r");
			params.add(uriresolver.getName());
		}

		if (outfile != null) {
			params.add("-o");
			params.add(outfile.toString());
		}

		if (strip) {
			params.add("-strip");
		}

		if (versionandtiming) {
			params.add("-t");
		}

		if (trace) {
			params.add("-T");
		}

		if (tracejava) {
			params.add("-TJ");
		}

		if (urls) {
			params.add("-u");
		}

		if (wrap) {
			params.add("-wrap");
		}

		// The query file goes last, after every option, because the options are read only before
		// the query source; adding an option after this line would make it part of the query
		// arguments.
		if (queryfile != null) {
			params.add(queryfile.toString());
		}

		if (verbose) {
			System.out.println("net.sf.saxon.Query.main args=" + params);
		}

		// call the query
		String[] args = (String[]) params.toArray(new String[0]);
		try {
			// Query.main is passed the same argument list a command line would give it, so any
			// flag here must be one Query itself accepts.
			Query.main(args);
		} catch (Exception e) {
			// Any exception from the query run is wrapped so Ant reports it as a build failure and
			// stops the build.
			throw new BuildException(e);
		}
	}

	public void setDisallowjava(boolean disallowjava) {
		this.disallowjava = disallowjava;
	}

	public void setExplainoptimized(boolean explainoptimized) {
		this.explainoptimized = explainoptimized;
	}

	public void setOutfile(File out) {
		outfile = out;
	}

	public void setQueryfile(File query) {
		queryfile = query;
	}

	public void setStandardtree(boolean standardtree) {
		this.standardtree = standardtree;
	}

	public void setStrip(boolean strip) {
		this.strip = strip;
	}

	public void setTrace(boolean trace) {
		this.trace = trace;
	}

	public void setTracejava(boolean tracejava) {
		this.tracejava = tracejava;
	}

	public void setUriresolver(Class uriresolver) {
		this.uriresolver = uriresolver;
	}

	public void setUrls(boolean urls) {
		this.urls = urls;
	}

	public void setVersionandtiming(boolean versionandtiming) {
		this.versionandtiming = versionandtiming;
	}

	public void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

}
