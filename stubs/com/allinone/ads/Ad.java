// Stand-in for the allinone ad mediation: what its listener calls receive.
package com.allinone.ads;

public interface Ad {
}
