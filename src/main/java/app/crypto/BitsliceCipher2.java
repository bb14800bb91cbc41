/*
 * Implements BlockCipher by rewriting a set of integer words held in a zzbx object in place. It
 * uses only AND, OR, XOR and complement, so every bit position is computed on its own and nothing
 * carries or overflows. The object is handed to a constructor and kept by reference, so whoever
 * built it supplies the words the circuit reads and sees every word it writes. A call to
 * permute reads those words, reuses many of them as scratch space and leaves its results in
 * them. Nothing is returned, and each call starts from whatever the previous call left.
 */
package app.crypto;

import com.google.android.gms.internal.zzbx;

public final class BitsliceCipher2 implements BlockCipher {
	/**
	 * Holds the caller's object itself, not a copy, so every write in permute lands in that
	 * shared object and is visible to anyone else holding it.
	 */
	private zzbx state;
	
	/**
	 * Private, so from outside the class the public constructor taking an AccessTag is the only
	 * way in. The reference is stored unchecked, so a null here shows up only as a
	 * NullPointerException on the first field access in permute.
	 */
	private BitsliceCipher2(zzbx state) {
		this.state = state;
	}

	// Runs a fixed bitwise circuit over the shared state words; the arguments are not read.
	@Override
	public final void permute(byte[] in, byte[] out) {
		// Each step reads the words exactly as the previous step left them, so statements cannot
		// be reordered. A field read here may be overwritten a few lines later and then read again
		// with a new meaning. As an example, ap = 0b1100 with I = 0b1010 leaves ap = 0b0100,
		// clearing every bit that is set in I.
		state.ap &= ~state.I;
		state.ap ^= state.bJ;
		state.ap |= state.bb;
		state.ap ^= state.ar;
		state.am ^= state.ap;
		// T keeps its earlier bits and mixes in the am just built, which is why each call builds
		// on the state left by the one before rather than starting afresh.
		state.T ^= state.am;
		state.bk |= state.c;
		state.bk ^= state.aQ;
		state.bk |= state.I;
		state.bk ^= state.bW;
		state.aS ^= state.bk;
		state.aS &= state.k;
		state.aS ^= state.bL;
		state.R ^= state.aS;
		state.aA ^= state.bm;
		state.E ^= state.aA;
		// E now holds the value updated just above. The words assigned next (aA, bm, aS, bL, bk,
		// bW) are fresh combinations of E, a, ak and ac, and their earlier contents are discarded.
		state.aA = state.E & state.a;
		state.bm = state.ak & ~state.aA;
		state.aS = state.ak & state.aA;
		state.bL = state.ak & state.aA;
		state.bL = state.ac & ~state.bL;
		state.bk = state.ac & state.aA;
		state.bW = state.a & ~state.aA;
		// The same expression ak & ~bW is computed here and twice more before bW itself is
		// replaced by it. All reads of the old bW must therefore come before that final
		// assignment, or they would see the new value.
		state.aQ = state.ak & ~state.bW;
		state.am = state.ak & ~state.bW;
		state.am ^= state.E;
		state.ap = state.ak & ~state.bW;
		state.ap ^= state.aA;
		state.ap |= state.ac;
		state.bW = state.ak & ~state.bW;
		state.ar = state.E | state.ce;
		state.ar ^= state.ch;
		state.ar ^= state.M;
		state.bJ = state.be & ~state.E;
		state.bJ &= state.M;
		state.bJ ^= state.ch;
		state.bJ &= ~state.g;
		state.bJ ^= state.ar;
		state.ar = state.ce & ~state.E;
		state.ar ^= state.ah;
		state.ar &= state.M;
		state.aT = state.E | state.a;
		state.aJ = state.ak & ~state.aT;
		// XOR of ak & ~aT with aT equals ak | aT per bit. Where aT is 1 the first term is 0 and
		// the result is 1; where aT is 0 the result is ak. The next step then keeps only the bits
		// of ac outside that union.
		state.aJ ^= state.aT;
		state.aJ = state.ac & ~state.aJ;
		state.bh = state.ak & state.aT;
		state.bh ^= state.E;
		state.bk ^= state.bh;
		state.bk |= state.M;
		state.bh &= state.ac;
		state.cg = state.aT | state.ac;
		state.bm ^= state.aT;
		state.aT = state.bm ^ state.ac;
		state.s = state.E & ~state.a;
		state.bW ^= state.s;
		state.bW = state.bW & ~state.ac;
		state.bW ^= state.bX;
		state.bA = state.s ^ state.ak;
		state.bh ^= state.bA;
		state.bA = state.s & ~state.ac;
		state.bA ^= state.bm;
		state.bA |= state.M;
		state.aS ^= state.s;
		state.bm = state.ak & state.s;
		state.bm ^= state.aA;
		state.bm = state.ac & ~state.bm;
		state.bm ^= state.aS;
		state.bm &= ~state.M;
		state.bm ^= state.aT;
		state.s = state.ak & state.s;
		// aT held bm ^ ac only long enough to be folded into bm just above. It is now reused for E
		// ^ a, which feeds s and the two ak-masked words that follow.
		state.aT = state.E ^ state.a;
		state.s ^= state.aT;
		state.ap ^= state.s;
		state.ap &= ~state.M;
		state.aS = state.ak & state.aT;
		state.aS ^= state.aA;
		state.aV = state.ak & ~state.aT;
		state.aV ^= state.aA;
		state.aA = state.ai & ~state.E;
		// (ai & ~E) ^ ai leaves ai & E. With ai = 1 and E = 1 the first term is 0 and the result
		// is 1. With ai = 1 and E = 0 both terms are 1 and cancel.
		state.aA ^= state.ai;
		state.aA &= state.M;
		// XOR with E, mask by ~g, then XOR with E again acts as a per-bit select. Where g is 1 the
		// masked value is 0, so aA becomes E; where g is 0 the two XORs cancel and aA keeps its
		// bits. Example: aA = 0b01, E = 0b10, g = 0b10 gives 0b11, then 0b01, then 0b11, so bit 1
		// comes from E and bit 0 from aA.
		state.aA ^= state.E;
		state.aA &= ~state.g;
		state.aA ^= state.E;
		// Inverts the selected word and keeps it only where o is set, so bits outside o are always
		// 0 in the result.
		state.aA = state.o & ~state.aA;
		state.bR = state.a & ~state.E;
		state.bO = state.ak & state.bR;
		state.ao = state.ac & ~state.bO;
		state.ao ^= state.am;
		state.ao |= state.M;
		state.ao ^= state.bh;
		state.bO = state.ac & state.bO;
		state.bO ^= state.aV;
		state.aV = state.ak & state.bR;
		state.aV ^= state.aT;
		state.bL ^= state.aV;
		state.bL |= state.M;
		state.aV = state.ak & state.bR;
		// (ak & bR) ^ bR equals bR & ~ak. The result is then limited to ac and XORed with s before
		// it enters bA.
		state.aV ^= state.bR;
		state.aV = state.ac & state.aV;
		state.aV ^= state.s;
		state.bA ^= state.aV;
		state.bA &= state.U;
		state.bA ^= state.ao;
		// br changes here by XOR, and the next three steps read the new value at once, folding it
		// into cf, ay and bA. Moving them above this step would feed them the old br.
		state.br ^= state.bA;
		state.cf |= state.br;
		state.ay &= ~state.br;
		state.bA = state.br | state.cb;
		state.ao = state.ac & state.bR;
		state.ao ^= state.bX;
		state.ao &= ~state.M;
		state.ao ^= state.bO;
		state.ao = state.U & ~state.ao;
		state.ao ^= state.bm;
		state.j ^= state.ao;
		// j was updated just above. From here to the update of aI, the words are combinations of
		// the new j with bE, bl and aL, and ao, bm, bO, bX and bV are reused several times as
		// scratch.
		state.ao = state.j & state.bE;
		state.bm = state.ao & ~state.bl;
		state.bO = state.ao & ~state.bl;
		state.bH ^= state.ao;
		state.ao = state.j & ~state.bE;
		state.bX = state.ao & ~state.bl;
		// (ao & ~bl) ^ ao keeps exactly the bits of ao that are also set in bl.
		state.bX ^= state.ao;
		state.aV = state.ao ^ state.bl;
		state.s = state.aL & ~state.aV;
		state.aT = state.aL & state.aV;
		state.aT ^= state.bH;
		state.ao &= state.aL;
		state.ao ^= state.bX;
		// bX is reused for bE ^ j only after its previous value was folded into ao. The new value
		// feeds bH, bV and later bV again near the end of this block.
		state.bX = state.bE ^ state.j;
		state.bH = state.bX & ~state.aL;
		state.bV ^= state.bX;
		state.bh = state.aL & state.bV;
		state.am = state.aL & ~state.bV;
		state.am ^= state.j;
		state.aw = state.bE | state.j;
		state.bu = state.aw & ~state.j;
		state.bN = state.aL | state.bu;
		state.bN ^= state.aV;
		// ci is updated by XOR, then read into bu, then masked by aL. The three lines must stay in
		// this order because bu needs ci before the mask.
		state.ci ^= state.bu;
		state.bu = state.ci & state.aL;
		state.bu ^= state.j;
		state.ci &= state.aL;
		state.bm ^= state.aw;
		state.ci ^= state.bm;
		state.aI ^= state.aw;
		state.aI &= ~state.aL;
		state.bm = state.j & ~state.bl;
		state.bm ^= state.bE;
		state.bm &= ~state.aL;
		state.bm ^= state.bV;
		state.bV = state.bE & ~state.j;
		state.bO ^= state.bV;
		state.s ^= state.bO;
		state.bO = state.bV & ~state.bl;
		state.bO ^= state.aw;
		state.bh ^= state.bO;
		state.bH ^= state.bO;
		state.bV &= ~state.bl;
		state.bV ^= state.j;
		state.cc ^= state.bV;
		state.bV = state.j ^ state.bl;
		state.bV = state.aL | state.bV;
		state.bV ^= state.bX;
		state.aQ ^= state.bR;
		state.aQ &= state.ac;
		state.aQ ^= state.aS;
		state.ap ^= state.aQ;
		state.aQ = state.bw ^ state.E;
		state.aQ &= ~state.M;
		state.aQ ^= state.bw;
		// ORing with g sets every bit where g is set, whatever the right-hand side held.
		state.aQ = state.g | state.aQ;
		state.bw = state.ai & ~state.E;
		state.an ^= state.bw;
		state.an = state.g | state.an;
		state.aS = state.bw & state.M;
		state.aS ^= state.ch;
		state.aS = state.g | state.aS;
		state.aS ^= state.bw;
		state.aS = state.o & state.aS;
		state.aS ^= state.bJ;
		state.aS ^= state.H;
		// aS was finished one step up by XOR with H. It now drives a long run: ci is cleared where
		// aS is set, then XORed with bH before bH is reused for aS & ~P.
		state.ci = state.ci & ~state.aS;
		state.ci ^= state.bH;
		state.bH = state.aS & ~state.P;
		state.bJ = state.af & state.bH;
		state.bH ^= state.af;
		state.n ^= state.bH;
		state.cc = state.cc | state.aS;
		// bH becomes P | aS here. Steps below that read bH, including those building by, bO and
		// bc, use this union rather than the value just folded into n.
		state.bH = state.P | state.aS;
		state.bw = state.af & ~state.bH;
		state.bw ^= state.aS;
		state.bw &= state.d;
		state.ch = state.af & state.bH;
		state.bR = state.af & ~state.bH;
		state.bX = state.d & ~state.bR;
		state.bX ^= state.by;
		// Since bH = P | aS, this yields P & ~aS. With P = 1 and aS = 0 the bit is 1, and any bit
		// where aS is 1 is cleared.
		state.by = state.bH & ~state.aS;
		state.bO = state.bH ^ state.af;
		state.aw = state.d | state.bO;
		state.bB ^= state.bH;
		state.bw ^= state.bB;
		state.bB = state.aS & state.P;
		state.aV = state.d | state.bB;
		state.aW = state.bB ^ state.af;
		state.aW = state.aW ^ state.d;
		state.bI = state.aS & ~state.bB;
		state.bJ ^= state.bI;
		state.au ^= state.bI;
		state.au = state.d | state.au;
		state.au ^= state.af;
		state.bU ^= state.bI;
		state.bI = state.d & ~state.bU;
		// bc starts as P ^ aS and is reshaped four times below, masked by af, XORed with bH,
		// widened by d and XORed with bR. Only the last form reaches the X-dependent steps later.
		state.bc = state.P ^ state.aS;
		state.ch ^= state.bc;
		state.ch = state.d | state.ch;
		state.bZ = state.af & state.bc;
		state.bZ ^= state.bB;
		state.bZ = state.bZ & ~state.d;
		state.bZ ^= state.bU;
		state.bU = state.af & state.bc;
		state.bU ^= state.by;
		state.bU = state.d & ~state.bU;
		state.bc = state.af & ~state.bc;
		state.bc = state.bH ^ state.bc;
		state.bc = state.d | state.bc;
		state.bc ^= state.bR;
		state.aB ^= state.aS;
		state.ch ^= state.aB;
		state.bx ^= state.aB;
		state.bu = state.aS | state.bu;
		state.bu ^= state.ao;
		state.ao = state.d & ~state.aS;
		state.ao ^= state.bJ;
		state.s &= ~state.aS;
		state.s ^= state.aT;
		state.am &= ~state.aS;
		state.am ^= state.bV;
		state.bV = state.af & ~state.aS;
		// (af & ~aS) ^ aS equals af | aS per bit. The value is folded into bU before being widened
		// by d on the next step but one, so those two uses must stay in this order.
		state.bV ^= state.aS;
		state.bU ^= state.bV;
		state.bV = state.d | state.bV;
		state.bh &= ~state.aS;
		state.bh ^= state.bm;
		state.aI = state.aS | state.aI;
		state.aI ^= state.bN;
		// ax and be are read here in their pre-update forms and rewritten a few steps on. Reads of
		// them in this stretch see values from the previous call or from the start of this one.
		state.bN = state.ax & ~state.E;
		state.bN ^= state.ah;
		state.ah = state.bN & state.M;
		state.at ^= state.bN;
		state.bN = state.be & ~state.E;
		state.bN ^= state.ce;
		state.ah ^= state.bN;
		state.ah = state.g | state.ah;
		state.ax = state.ax & ~state.E;
		state.ax ^= state.be;
		state.ax = state.ax & state.M;
		state.ce = state.E ^ state.ak;
		state.cg ^= state.ce;
		state.bL ^= state.cg;
		state.aJ ^= state.ce;
		state.bk ^= state.aJ;
		state.bk = state.U & ~state.bk;
		state.bk ^= state.ap;
		state.l ^= state.bk;
		state.bk = state.E | state.ai;
		state.bk ^= state.aO;
		state.ar ^= state.bk;
		state.ax ^= state.bk;
		state.ah ^= state.ax;
		state.ax = state.E | state.ai;
		state.ax ^= state.w;
		state.ax &= ~state.M;
		state.ax = state.g | state.ax;
		state.ax ^= state.ar;
		state.ax = state.o & ~state.ax;
		state.ar = state.E | state.be;
		state.ar = state.M & state.ar;
		state.ar ^= state.bN;
		state.aQ ^= state.ar;
		state.aA ^= state.aQ;
		// D is updated from aA and reused at once. aA is rebuilt as T ^ D, and aR, bj, bP and bd
		// each fold D in, so all of them rely on D already holding its new bits.
		state.D ^= state.aA;
		state.aA = state.T ^ state.D;
		state.aR |= state.D;
		state.aR ^= state.av;
		// av must read aR before the next step overwrites it. Together the two steps split br into
		// the part inside aR and the part outside it.
		state.av = state.aR & ~state.br;
		state.aR = state.br & ~state.aR;
		state.bj &= ~state.D;
		state.bj ^= state.bg;
		state.av ^= state.bj;
		state.I ^= state.av;
		state.aR ^= state.bj;
		state.bT ^= state.aR;
		state.bP &= ~state.D;
		state.bP ^= state.aH;
		// Same pattern as for aR above: aH takes bP without br before bP is replaced by br without
		// bP.
		state.aH = state.bP & ~state.br;
		state.bP = state.br & ~state.bP;
		state.aR = state.T & ~state.D;
		state.bj = state.aR & ~state.L;
		state.av = state.aR & ~state.L;
		state.bg = state.T & state.D;
		state.aQ = state.D & ~state.bg;
		state.ar = state.L | state.aQ;
		// (D | T) & ~D reduces to T & ~D, the same bits already held in aR a few steps up.
		state.bN = state.D | state.T;
		state.bN &= ~state.D;
		state.bd |= state.D;
		state.bd ^= state.bq;
		state.aH ^= state.bd;
		state.ak ^= state.aH;
		state.bP ^= state.bd;
		state.aa ^= state.bP;
		state.bP = state.D & ~state.T;
		state.bs ^= state.E;
		state.aq ^= state.bs;
		state.aq &= ~state.M;
		state.aq ^= state.bW;
		state.aq = state.U & state.aq;
		state.aq ^= state.bL;
		state.aj ^= state.aq;
		// aj was updated just above. From here to the update of G, the code builds many
		// combinations of aj with p, x and F and then weighs them by h and N.
		state.aq = state.F | state.aj;
		state.bL = state.p & ~state.aj;
		state.bW = state.p & ~state.aj;
		state.bs = state.p & state.aj;
		state.bs = state.F & ~state.bs;
		state.bD ^= state.aj;
		state.bd = state.aj & ~state.x;
		state.aH = state.p & state.bd;
		state.bq = state.aj & ~state.bd;
		state.bk = state.F & ~state.bq;
		state.aO = state.p & ~state.bd;
		state.aO ^= state.bd;
		state.ap = state.aj & state.x;
		state.aJ = state.ap ^ state.p;
		// aq absorbs aJ before the mask by F is applied, so aq gets the full ap ^ p while aJ
		// carries on with only its F bits.
		state.aq ^= state.aJ;
		state.aJ &= state.F;
		state.ce = state.p & state.aj;
		state.cg = state.p & ~state.aj;
		state.cg = state.cg & state.F;
		state.cg ^= state.bK;
		state.cg = state.h & ~state.cg;
		state.bK = state.p & ~state.aj;
		state.bK ^= state.bd;
		state.bd = state.p & state.aj;
		state.bd = state.ap ^ state.bd;
		state.bm = state.bd & state.F;
		state.aT = state.bd & ~state.F;
		state.aT ^= state.bd;
		state.aT = state.h & state.aT;
		state.aT = state.N | state.aT;
		state.bd = state.p & state.aj;
		state.bJ = state.p & ~state.aj;
		state.bJ ^= state.ap;
		state.bJ &= state.F;
		state.bJ ^= state.bD;
		state.bJ = state.h & state.bJ;
		state.bD = state.x ^ state.aj;
		state.bd ^= state.bD;
		state.bd &= ~state.F;
		state.bd ^= state.bK;
		state.ap = state.p & ~state.bD;
		state.ap = state.ap & state.F;
		state.bL ^= state.bD;
		state.bm ^= state.bL;
		state.bm = state.h & state.bm;
		state.bm ^= state.aq;
		state.aJ ^= state.bD;
		state.bG ^= state.aJ;
		state.aJ = state.aj & ~state.bg;
		state.bD = state.x & ~state.aj;
		state.aq = state.F & ~state.bD;
		state.aq ^= state.bK;
		state.aq = state.h & state.aq;
		state.bW ^= state.bD;
		state.bK = state.F & ~state.bW;
		state.bK ^= state.bq;
		state.aq ^= state.bK;
		state.aq &= ~state.N;
		state.aq ^= state.bm;
		// Y takes the finished aq here, and it is read again much later alongside A and e.
		state.Y ^= state.aq;
		state.bW = state.F & ~state.bW;
		state.bW ^= state.aO;
		state.cg ^= state.bW;
		state.bW = state.bD | state.aj;
		state.ce ^= state.bW;
		state.bs ^= state.ce;
		state.bs = state.h & state.bs;
		state.bs ^= state.bk;
		state.bs = state.bs | state.N;
		state.bs ^= state.bG;
		state.bs ^= state.C;
		state.aH ^= state.bW;
		state.ap ^= state.aH;
		state.bJ ^= state.ap;
		state.bJ &= ~state.N;
		state.bJ ^= state.cg;
		// ac is updated only now, after every earlier step in this run that read it. Steps after
		// this point see the new value.
		state.ac ^= state.bJ;
		state.bJ = state.p & state.bD;
		state.bJ ^= state.bD;
		state.bJ = state.h & ~state.bJ;
		state.bJ ^= state.bd;
		state.aT ^= state.bJ;
		state.G ^= state.aT;
		state.be = state.be & ~state.E;
		state.be ^= state.ai;
		state.be &= state.M;
		state.be = state.g | state.be;
		state.be ^= state.at;
		state.ax ^= state.be;
		state.ad ^= state.ax;
		state.W &= ~state.ad;
		state.aN = state.ad & ~state.aN;
		state.ax = state.E | state.ai;
		state.ax = state.M & ~state.ax;
		state.an ^= state.ax;
		state.an = state.o & state.an;
		state.an ^= state.ah;
		state.Z ^= state.an;
		state.bM ^= state.Z;
		state.an = state.f | state.Z;
		state.ah = state.B | state.an;
		state.ah |= state.br;
		state.an = state.B | state.an;
		state.ax = state.Z & ~state.f;
		state.be = state.ax & ~state.B;
		state.at = state.ax & ~state.br;
		state.aT = state.ax ^ state.B;
		state.aT ^= state.br;
		// ax is Z & ~f at this point, so Z & ~ax keeps exactly Z & f.
		state.bJ = state.Z & ~state.ax;
		state.bd = state.br | state.bJ;
		state.bd ^= state.Z;
		state.bD = state.bJ ^ state.B;
		state.bD &= ~state.br;
		state.bD ^= state.cb;
		state.an ^= state.bJ;
		state.an &= ~state.br;
		state.an ^= state.Z;
		state.bJ = state.ax & ~state.B;
		state.cb = state.B | state.ax;
		state.ay ^= state.cb;
		state.cb = state.Z & ~state.B;
		state.cg = state.Z & state.f;
		state.ap = state.f ^ state.Z;
		state.aH = state.ap & ~state.B;
		state.aH ^= state.cg;
		state.cf ^= state.aH;
		state.aH = state.ap & ~state.B;
		state.aH ^= state.ax;
		state.cb ^= state.ap;
		state.cb = state.br | state.cb;
		state.ax = state.f & ~state.Z;
		state.cg = state.B | state.ax;
		state.cg ^= state.ap;
		state.cb ^= state.cg;
		state.cg = state.B | state.ax;
		state.cg ^= state.f;
		state.bW = state.br | state.cg;
		state.at ^= state.cg;
		state.cg = state.ax | state.Z;
		state.bG = state.cg & ~state.B;
		state.bA ^= state.bG;
		state.ah ^= state.bG;
		state.bG = state.cg & ~state.B;
		state.bG ^= state.Z;
		state.bW ^= state.bG;
		state.bG = state.cg & ~state.B;
		state.bG ^= state.ap;
		state.bG = state.br | state.bG;
		state.bJ ^= state.cg;
		state.bG ^= state.bJ;
		state.bJ = state.ax & ~state.B;
		state.bJ ^= state.ap;
		state.bJ = state.br | state.bJ;
		state.bJ ^= state.bM;
		state.be ^= state.ax;
		state.be ^= state.br;
		// b is rewritten from its old value, and z is then read in its old form before being
		// replaced. Swapping these two steps would change both results.
		state.b = state.r & ~state.b;
		state.z = state.b & ~state.z;
		state.z = state.H & ~state.z;
		state.aC ^= state.z;
		state.aC = state.aC | state.al;
		state.aC ^= state.aZ;
		// m takes aC here. The following steps build aC, aZ, z, H, b, as and r from the new m, so
		// they must stay below this update.
		state.m ^= state.aC;
		state.aC = state.m & ~state.aX;
		state.aC &= ~state.K;
		state.aZ = state.m & state.e;
		state.aZ ^= state.u;
		state.z = state.e ^ state.m;
		state.H = state.m & ~state.bi;
		state.H ^= state.bi;
		state.H = state.H | state.K;
		state.b = state.m & state.e;
		state.b ^= state.as;
		state.as = state.m & ~state.bQ;
		state.as ^= state.bi;
		state.r = state.as | state.K;
		state.r ^= state.z;
		state.as = state.as | state.K;
		state.as ^= state.b;
		state.as = state.C | state.as;
		state.b = state.m & ~state.u;
		state.b ^= state.aU;
		state.H ^= state.b;
		state.ba = state.m & state.ba;
		state.ba = state.K | state.ba;
		state.b = state.m & ~state.e;
		state.b ^= state.bQ;
		state.ba ^= state.b;
		state.as ^= state.ba;
		state.bz = state.m & ~state.bz;
		state.bz ^= state.aX;
		state.aC ^= state.bz;
		state.bz = state.m & ~state.bQ;
		state.bz = state.bz & ~state.K;
		state.bz ^= state.aZ;
		state.bz = state.bz & ~state.C;
		state.bz ^= state.r;
		state.bQ = state.m & state.bQ;
		state.bQ ^= state.bi;
		state.az ^= state.bQ;
		state.az = state.C | state.az;
		state.az ^= state.H;
		state.H = state.ag & ~state.az;
		state.H ^= state.as;
		state.al ^= state.H;
		// H restarts from the new al, and the words derived from it through aU and the writes to
		// W, m and E all depend on this order.
		state.H = state.F & ~state.al;
		state.bi = state.N & ~state.H;
		state.r = state.H ^ state.N;
		state.r &= ~state.ad;
		state.aZ = state.N & state.H;
		state.aZ &= ~state.ad;
		state.aZ ^= state.H;
		state.aX = state.F & ~state.H;
		state.ba = state.N & ~state.aX;
		state.ba ^= state.aX;
		state.aX = state.N & ~state.aX;
		state.aX = state.ad | state.aX;
		state.b = state.N & ~state.H;
		state.aU = state.al ^ state.F;
		state.z = state.N & state.aU;
		state.z ^= state.H;
		state.bM = state.N & state.aU;
		state.ap = state.aU ^ state.N;
		state.ap &= ~state.ad;
		state.bi ^= state.aU;
		state.aX ^= state.bi;
		state.aU = state.N & ~state.aU;
		state.aU ^= state.H;
		state.W ^= state.aU;
		state.W = state.V & ~state.W;
		state.aU = state.al & state.F;
		state.aU = state.N & state.aU;
		state.aU ^= state.F;
		state.aU = state.ad | state.aU;
		state.H = state.N & ~state.al;
		state.aU ^= state.H;
		state.bu = state.al & ~state.bu;
		state.bu ^= state.am;
		state.m ^= state.bu;
		state.ci &= ~state.al;
		state.ci ^= state.aI;
		// E changes here, after every earlier read of E in this run. Steps further down that read
		// E see ci folded in.
		state.E ^= state.ci;
		state.ci = state.al | state.F;
		state.bo ^= state.ci;
		state.bu = state.ad & ~state.bo;
		state.bu ^= state.ba;
		state.bu = state.V & ~state.bu;
		state.bo = state.ad | state.bo;
		state.am = state.ad & ~state.ci;
		state.am ^= state.bi;
		state.am = state.V & state.am;
		state.bi = state.N & state.al;
		state.bh = state.al & ~state.bh;
		state.bh ^= state.aI;
		state.A ^= state.bh;
		state.bh = state.Y & state.A;
		state.aI = state.I ^ state.A;
		state.H = state.I & state.A;
		state.cg = state.I & ~state.A;
		state.bk = state.A | state.cg;
		state.ce = state.A & ~state.I;
		state.aO = state.A | state.I;
		state.aq = state.N & ~state.al;
		// al ^ (N & ~al) equals al | N. Where al is 0 the result is N; where al is 1 it is 1.
		state.aq = state.al ^ state.aq;
		state.bm = state.aq & ~state.ad;
		state.cc = state.al & state.cc;
		state.cc = state.s ^ state.cc;
		state.O = state.cc ^ state.O;
		state.bt = state.al ^ state.bt;
		state.aN = state.bt ^ state.aN;
		state.ap = state.bt ^ state.ap;
		state.ap = state.V & state.ap;
		state.ap = state.aN ^ state.ap;
		state.aN = state.al & ~state.F;
		state.bM = state.aN ^ state.bM;
		state.r = state.bM ^ state.r;
		state.W = state.r ^ state.W;
		state.bv = state.aN ^ state.bv;
		state.bv = state.bv & ~state.ad;
		state.bv = state.z ^ state.bv;
		state.bv = state.V & state.bv;
		state.bv = state.aZ ^ state.bv;
		state.bv = state.aL | state.bv;
		state.bi = state.aN ^ state.bi;
		state.bi = state.V & ~state.bi;
		state.bi = state.aX ^ state.bi;
		state.bv = state.bi ^ state.bv;
		state.i = state.bv ^ state.i;
		state.bv = state.N & state.aN;
		state.bv ^= state.aN;
		state.bv = state.bv & ~state.ad;
		state.bv = state.ci ^ state.bv;
		state.bu = state.bv ^ state.bu;
		state.bu = state.bu & ~state.aL;
		state.bu = state.W ^ state.bu;
		state.bu ^= state.ag;
		state.b = state.aN ^ state.b;
		state.bm = state.b ^ state.bm;
		state.am = state.bm ^ state.am;
		state.aN = state.F | state.aN;
		state.bm = state.aN ^ state.N;
		state.bm &= ~state.ad;
		state.bm = state.aq ^ state.bm;
		state.bm = state.V & ~state.bm;
		state.bm = state.aU ^ state.bm;
		state.bm = state.aL | state.bm;
		state.bm = state.ap ^ state.bm;
		state.ai = state.bm ^ state.ai;
		state.bm = state.E | state.ai;
		// ai ^ (E | ai) equals E & ~ai. With E = 1 and ai = 0 the bit is 1, and with ai = 1 both
		// sides match and cancel.
		state.bm = state.ai ^ state.bm;
		state.ap = state.ai & ~state.E;
		state.aU = state.ai & ~state.bs;
		state.aq = state.ai & ~state.E;
		state.b = state.E | state.ai;
		state.W = state.ai & ~state.E;
		state.aN = state.N & state.aN;
		state.aN = state.ci ^ state.aN;
		state.bo = state.aN ^ state.bo;
		state.bo = state.V & state.bo;
		state.aN = state.ad | state.aN;
		state.aN = state.ba ^ state.aN;
		state.bo = state.aN ^ state.bo;
		state.bo &= ~state.aL;
		state.bo = state.am ^ state.bo;
		state.k = state.bo ^ state.k;
		state.az &= ~state.ag;
		state.az = state.as ^ state.az;
		// ab is updated here, and the long run below combines it with D, T, L, bg and aA before
		// the result reaches c, e and q.
		state.ab = state.az ^ state.ab;
		state.az = state.D ^ state.ab;
		state.az = state.az & ~state.L;
		state.as = state.ab & state.bg;
		state.as = state.as & ~state.L;
		state.bo = state.ab & state.bP;
		state.bo ^= state.aA;
		state.bo = state.bo & ~state.L;
		state.am = state.ab & state.aA;
		state.am ^= state.aA;
		state.aN = state.ab & ~state.D;
		state.aN &= state.L;
		state.ba = state.ab & ~state.T;
		state.bj ^= state.ba;
		state.bj = state.aj & state.bj;
		state.ba = state.ab & ~state.T;
		state.ba ^= state.aQ;
		state.bo ^= state.ba;
		state.bj ^= state.bo;
		state.bj = state.bj | state.h;
		state.bo = state.aR ^ state.ab;
		state.bo ^= state.L;
		state.ba = state.ab & ~state.D;
		state.ba ^= state.D;
		state.ci = state.ba & ~state.L;
		state.ci ^= state.aA;
		state.ba = state.L | state.ba;
		state.ba = state.ab ^ state.ba;
		state.ba = state.aj & state.ba;
		state.ba ^= state.ci;
		state.bj ^= state.ba;
		// c takes the finished bj. The next steps immediately derive bj, ba, ci, bv, bi and aX
		// from the new c, so bj is overwritten right after being used.
		state.c ^= state.bj;
		state.bj = state.c & ~state.bT;
		state.ba = state.c & ~state.bT;
		state.ci = state.cg & state.c;
		state.ci = state.k | state.ci;
		state.bv = state.c & ~state.bT;
		state.bv ^= state.c;
		state.bi = state.aI & ~state.c;
		state.aX = state.c & ~state.ce;
		state.aX &= ~state.k;
		state.aZ = state.ab & ~state.D;
		state.aZ ^= state.bg;
		state.av ^= state.aZ;
		state.av = state.aj & state.av;
		state.aZ = state.ab & state.bg;
		state.aZ ^= state.aA;
		state.z = state.ab & state.T;
		state.aN = state.z ^ state.aN;
		state.aN = state.aj & state.aN;
		state.aN ^= state.as;
		state.aN = state.h | state.aN;
		state.z = state.L | state.z;
		state.z ^= state.am;
		state.av ^= state.z;
		state.aR = state.ab & state.aR;
		state.aR = state.D ^ state.aR;
		state.ar = state.aR ^ state.ar;
		state.ar = state.aj & ~state.ar;
		state.bP = state.bP ^ state.ab;
		state.aR = state.ab & ~state.bg;
		state.aR = state.bN ^ state.aR;
		state.aR = state.L & ~state.aR;
		state.aR = state.aZ ^ state.aR;
		state.aJ = state.aR ^ state.aJ;
		state.aN ^= state.aJ;
		// e is updated here, and the following block forms many combinations of e, A and Y.
		// Several fields, such as bN and z, are reused more than once within it.
		state.e ^= state.aN;
		state.aN = state.m & state.e;
		state.aJ = state.e & state.A;
		state.aR = state.Y & state.aJ;
		state.bh = state.aJ ^ state.bh;
		state.bN = state.e & ~state.A;
		state.z = state.e & ~state.bN;
		state.am = state.Y & ~state.z;
		state.as = state.Y & ~state.bN;
		state.r = state.Y & state.bN;
		state.bM = state.Y & state.bN;
		state.bt = state.Y & state.bN;
		state.bt ^= state.A;
		state.aR = state.bN ^ state.aR;
		state.cc = state.Y & state.bN;
		state.bN = state.Y & ~state.bN;
		state.bN = state.A ^ state.bN;
		state.s = state.Y & ~state.e;
		// e ^ (Y & ~e) equals e | Y per bit.
		state.s = state.e ^ state.s;
		state.bK = state.A ^ state.e;
		state.as ^= state.bK;
		state.bq = state.Y & ~state.bK;
		state.bq ^= state.aJ;
		state.aJ = state.Y & state.bK;
		state.aJ = state.z ^ state.aJ;
		state.z = state.A | state.e;
		state.cc = state.z ^ state.cc;
		state.am ^= state.z;
		state.bL = state.Y & ~state.e;
		state.bL = state.bK ^ state.bL;
		state.aB = state.Y & ~state.e;
		state.aB = state.z ^ state.aB;
		state.z = state.A & ~state.e;
		state.bR = state.Y & state.z;
		state.bM = state.z ^ state.bM;
		// (A & ~e) | e equals A | e, and it is formed after z has already fed bR and bM.
		state.bH = state.z | state.e;
		state.by = state.Y & state.bH;
		state.by = state.bK ^ state.by;
		state.bB = state.Y & state.bH;
		state.bB = state.A ^ state.bB;
		state.bY = state.ab & ~state.aQ;
		state.bY = state.aA ^ state.bY;
		state.bY = state.L | state.bY;
		state.bY = state.aZ ^ state.bY;
		state.ar = state.bY ^ state.ar;
		state.ar &= ~state.h;
		state.ar = state.av ^ state.ar;
		// q takes ar here, and four combinations of q and G follow at once. av and bY are later
		// masked by a, after a itself is updated.
		state.q ^= state.ar;
		state.ar = state.q & ~state.G;
		state.ar = state.G ^ state.ar;
		state.av = state.q & ~state.G;
		state.bY = state.G ^ state.q;
		state.aZ = state.q & state.G;
		state.aQ = state.ab & ~state.aQ;
		state.aQ = state.bg ^ state.aQ;
		state.az ^= state.aQ;
		state.aQ = state.aj & ~state.az;
		state.aQ ^= state.bo;
		state.az = state.aj & state.az;
		state.bo = state.T ^ state.ab;
		state.bo &= ~state.L;
		state.bo = state.bP ^ state.bo;
		state.az ^= state.bo;
		state.az &= ~state.h;
		state.az = state.aQ ^ state.az;
		// w is updated here. Its combinations with ai and E, such as az, aQ, bo, bg and ae, are
		// all formed before E is touched again.
		state.w ^= state.az;
		state.az = state.ai | state.w;
		state.W = state.az ^ state.W;
		state.aQ = state.az & ~state.ai;
		state.aQ = state.E | state.aQ;
		state.bo = state.w & state.ai;
		state.bP = state.E | state.bo;
		state.bP = state.az ^ state.bP;
		state.bg = state.E | state.bo;
		state.aA = state.ai & ~state.bo;
		state.bC = state.aA ^ state.E;
		state.aq = state.w ^ state.aq;
		state.aE = state.w ^ state.ai;
		state.aD = state.E | state.aE;
		state.aD ^= state.bo;
		state.aY = state.aE & ~state.E;
		state.aY = state.az ^ state.aY;
		state.az = state.w & ~state.ai;
		state.bg ^= state.az;
		state.ae = state.az & ~state.E;
		state.ae = state.ai ^ state.ae;
		state.bp = state.az & ~state.E;
		state.az = state.az & ~state.E;
		state.az ^= state.aE;
		state.aK = state.bQ ^ state.aK;
		state.aK = state.C | state.aK;
		state.aK = state.aC ^ state.aK;
		state.aC = state.ag & ~state.aK;
		state.aC = state.bz ^ state.aC;
		// X takes aC here, and the next stretch ORs X into several words (bI, au, bU, aw, bZ) that
		// feed o and a.
		state.X ^= state.aC;
		state.bI = state.X | state.bI;
		state.bI = state.aV ^ state.bI;
		state.bI = state.bE | state.bI;
		state.au = state.X | state.au;
		state.au = state.bx ^ state.au;
		state.bU = state.X | state.bU;
		state.bU = state.ao ^ state.bU;
		state.bU &= ~state.bE;
		state.bO &= ~state.X;
		state.bO = state.aW ^ state.bO;
		state.aw = state.X | state.aw;
		state.aw = state.bc ^ state.aw;
		state.aw = state.bE | state.aw;
		state.aw = state.bO ^ state.aw;
		state.o ^= state.aw;
		state.aw = state.o | state.E;
		state.bO = state.b & ~state.o;
		state.bZ = state.X | state.bZ;
		state.bZ = state.ch ^ state.bZ;
		state.bI = state.bZ ^ state.bI;
		// a is updated from bI and read straight away with G, i and ac. av and bY, set much
		// earlier from q and G, are only now masked by a.
		state.a ^= state.bI;
		state.bI = state.G & ~state.a;
		state.bI = state.i & ~state.bI;
		state.bZ = state.ac & ~state.a;
		state.ch = state.ac & ~state.a;
		state.bc = state.ac & state.a;
		state.aW = state.ac & state.a;
		state.aW = state.E & ~state.aW;
		state.ao = state.ac & ~state.a;
		state.av = state.a & state.av;
		state.bY = state.bY & ~state.a;
		state.bx = state.ac & ~state.a;
		state.bx = state.bx & state.E;
		state.aV = state.ac & ~state.a;
		state.n &= ~state.X;
		state.n = state.bX ^ state.n;
		state.n = state.bE | state.n;
		state.n = state.au ^ state.n;
		state.K ^= state.n;
		state.bV &= ~state.X;
		state.bV = state.bw ^ state.bV;
		state.bU = state.bV ^ state.bU;
		// bb is updated here, and the block after it forms combinations of bb with I, A, ce and aO
		// that are then gated by c and k.
		state.bb ^= state.bU;
		state.bU = state.bb & state.ce;
		state.bU &= ~state.c;
		state.bV = state.ce ^ state.bb;
		state.bV = state.c | state.bV;
		state.bw = state.bb & state.I;
		state.bw = state.H ^ state.bw;
		state.H = state.bw & ~state.c;
		state.n = state.bb & state.bk;
		state.n = state.c | state.n;
		state.au = state.bb & ~state.aO;
		state.au = state.aI ^ state.au;
		state.bi ^= state.au;
		state.bi &= ~state.k;
		state.bi = state.bU ^ state.bi;
		state.bU = state.bb & ~state.I;
		state.bU = state.aI ^ state.bU;
		state.n ^= state.bU;
		state.bU = state.bb & state.I;
		state.bU = state.I ^ state.bU;
		state.bU = state.c | state.bU;
		state.cg = state.bb & state.cg;
		state.bV ^= state.cg;
		state.bV = state.bV | state.k;
		state.cg = state.bb & state.I;
		state.cg = state.ce ^ state.cg;
		state.cg &= ~state.c;
		state.cg = state.bw ^ state.cg;
		state.cg &= ~state.k;
		state.cg ^= state.n;
		state.n = state.c | state.bb;
		state.n = state.k & state.n;
		state.bw = state.bb & ~state.aI;
		state.bw = state.I ^ state.bw;
		state.bX = state.c | state.bw;
		state.aC = state.bb & ~state.I;
		state.aC = state.c | state.aC;
		state.aC ^= state.bw;
		state.aO = state.bb & ~state.aO;
		state.aO ^= state.ce;
		state.bw = state.bb & state.ce;
		state.bw ^= state.A;
		state.bw = state.c | state.bw;
		state.bw ^= state.au;
		state.aX ^= state.bw;
		state.bw = state.bb & ~state.A;
		state.bw = state.aI ^ state.bw;
		state.bU ^= state.bw;
		state.n ^= state.bU;
		state.bU = state.k | state.bU;
		state.bU ^= state.aC;
		state.H ^= state.bw;
		state.H = state.H | state.k;
		state.H ^= state.aO;
		state.aO = state.bb & ~state.ce;
		state.aO = state.I ^ state.aO;
		state.aO &= ~state.c;
		state.bV ^= state.aO;
		state.bk = state.bb & state.bk;
		state.bk ^= state.ce;
		state.bX ^= state.bk;
		state.ci ^= state.bX;
		state.ag = state.aK & ~state.ag;
		state.ag = state.bz ^ state.ag;
		// J is updated here, and later words take it in through OR, AND-NOT or XOR with t, B, af
		// and d.
		state.J ^= state.ag;
		state.cf = state.J | state.cf;
		state.cf ^= state.bD;
		state.cf &= state.R;
		state.an &= ~state.J;
		state.an = state.be ^ state.an;
		state.ax = state.J | state.ax;
		state.ax = state.aT ^ state.ax;
		state.aT = state.t & ~state.J;
		state.be = state.t & ~state.aT;
		state.bD = state.d | state.be;
		state.ag = state.B | state.be;
		state.be = state.B | state.be;
		state.be = state.af & state.be;
		state.bz = state.aT & ~state.B;
		state.bz ^= state.aT;
		state.bz = state.af & state.bz;
		state.cb &= ~state.J;
		state.cb = state.bW ^ state.cb;
		state.cf ^= state.cb;
		// g is updated only here, after its many earlier reads as a mask and selector. Uses below
		// see the new bits.
		state.g ^= state.cf;
		state.cf = state.g | state.bs;
		// (g | bs) ^ bs leaves g & ~bs. With g = 1 and bs = 0 the bit is 1; with bs = 1 both sides
		// agree and cancel.
		state.cf ^= state.bs;
		state.cb = state.cf & state.ai;
		state.cf = state.cf & state.ai;
		state.bW = state.ai & ~state.g;
		state.bW = state.aa & ~state.bW;
		state.aK = state.g | state.bs;
		state.bX = state.aK & ~state.ai;
		state.aK = state.ai | state.aK;
		state.bk = state.J ^ state.B;
		state.bk = state.af & state.bk;
		state.ce = state.J & ~state.B;
		state.ce = state.t ^ state.ce;
		state.ce = state.af & ~state.ce;
		state.ce ^= state.t;
		state.ce = state.d | state.ce;
		state.ce = state.bz ^ state.ce;
		state.ce &= ~state.l;
		state.bA = state.J | state.bA;
		state.bA = state.ah ^ state.bA;
		state.bA = state.R & ~state.bA;
		state.bA = state.an ^ state.bA;
		// bF is updated here and at once masks bV, aX, bi, H and bv. Those results then feed N, T,
		// bE and H.
		state.bF ^= state.bA;
		state.bV &= ~state.bF;
		state.bV = state.n ^ state.bV;
		state.N ^= state.bV;
		state.aX &= ~state.bF;
		state.aX = state.ci ^ state.aX;
		state.T ^= state.aX;
		state.aX = state.c & ~state.bF;
		state.bi = state.bF | state.bi;
		state.bi = state.cg ^ state.bi;
		state.bE ^= state.bi;
		state.H = state.bF | state.H;
		state.H = state.bU ^ state.H;
		state.H ^= state.R;
		state.bv &= ~state.bF;
		state.ay = state.J | state.ay;
		state.ay = state.bd ^ state.ay;
		state.ay = state.ay & state.R;
		state.bd = state.J ^ state.t;
		// cd is updated here and then read twice: once as cd ^ af into bU, and once when cd itself
		// is widened by af.
		state.cd ^= state.bd;
		state.bU = state.cd ^ state.af;
		state.cd = state.af | state.cd;
		state.bi = state.J & ~state.t;
		state.cg = state.bi ^ state.B;
		state.cg ^= state.af;
		state.aP ^= state.bi;
		state.be = state.aP ^ state.be;
		state.be &= ~state.d;
		state.ci = state.bi & ~state.B;
		state.bV = state.bi & ~state.B;
		state.bV = state.aT ^ state.bV;
		state.ag ^= state.bi;
		state.n = state.af & ~state.ag;
		state.n = state.bV ^ state.n;
		state.be = state.n ^ state.be;
		state.ag = state.af & state.ag;
		state.n = state.J & ~state.B;
		state.n = state.aT ^ state.n;
		state.bk = state.n ^ state.bk;
		state.bk &= ~state.d;
		state.n = state.J & ~state.B;
		state.n = state.af & ~state.n;
		state.bV = state.B | state.J;
		state.bV = state.aT ^ state.bV;
		// The run ends here. bV, n, ag and the other words set in this final stretch stay in the
		// state object for the caller or the next call to read, since nothing is returned.
		state.bA = state.bV | state.af;
	}

	/**
	 * The tag is accepted but never stored or read, so the object built is the same as one made
	 * directly from state.
	 */
	public BitsliceCipher2(zzbx state, AccessTag tag) {
		this(state);
	}
}
