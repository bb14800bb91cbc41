/*
 * Applies a fixed sequence of bitwise AND, OR, XOR and complement steps to the fields of a shared
 * zzbx object, with each bit position acting as an independent lane. The engine keeps one zzbx
 * reference, taken at construction, and permute is its only operation: it ignores both byte arrays
 * and reads and rewrites fields of that object in place. Many steps read a field before assigning
 * it, so each call starts from whatever the previous call left behind, and the result depends on
 * the number and order of calls. Both constructors end up storing the caller's reference, so
 * changes made by permute are visible through every reference to that object.
 */
package app.crypto;

import com.google.android.gms.internal.zzbx;

/**
 * Stores nothing but the state reference, so callers see what permute computes only through the
 * zzbx instance they supplied; the step order inside permute is the entire behaviour.
 */
public final class BitsliceEngine implements BlockCipher {

	/**
	 * The one object every step of permute reads and writes. It is assigned only in the private
	 * constructor and never replaced. Nothing checks it for null, so a null reference surfaces as
	 * a NullPointerException on the first field access in permute.
	 */
	private zzbx state;

	/**
	 * Keeps the given reference as is, without copying or validating it, so the engine and the
	 * caller share one mutable object.
	 */
	private BitsliceEngine(zzbx state) {
		this.state = state;
	}

	// Runs one bitsliced mixing pass over the shared state; the byte arrays are not read or written.
	@Override
	public final void permute(byte[] inBlockBytes, byte[] outBlockBytes) {
		// x ^ 0xFFFFFFFF acts as a bitwise complement, so a & (b ^ 0xFFFFFFFF) keeps the bits of a
		// where b is clear. There are no branches, loops or array indexing, so every call runs
		// exactly this sequence whatever the values. For example, with aD = 0b0110, aF = 0b0011,
		// ci = 0b1111, bK = 0b0001 and F = 0, aF becomes 0b0101, then ci & ~0b0101 = 0b1010, then
		// 0b1011 after the XOR with bK, and F becomes 0b1011.
		this.state.aF = this.state.aD ^ this.state.aF;
		this.state.aF = this.state.ci & (this.state.aF ^ 0xFFFFFFFF);
		this.state.aF = this.state.bK ^ this.state.aF;
		// F is folded with XOR rather than overwritten, so its carried-in value survives in
		// combination. Everything built in the next block from F, al and N reads this updated F,
		// so the block must stay below this line.
		this.state.F = this.state.aF ^ this.state.F;
		this.state.aF = this.state.p | this.state.F;
		this.state.bK = this.state.al | this.state.F;
		this.state.aD = this.state.F & this.state.al;
		this.state.s = this.state.N & this.state.aD;
		this.state.bZ = this.state.al ^ this.state.F;
		this.state.bX = this.state.N & (this.state.bZ ^ 0xFFFFFFFF);
		// bX = bK ^ (N & ~bZ), with bK = al | F and bZ = al ^ F from just above. Example: al =
		// 0b1100, F = 0b1010 and N = 0b0110 give bK = 0b1110, bZ = 0b0110 and N & ~bZ = 0, so bX =
		// 0b1110.
		this.state.bX = this.state.bK ^ this.state.bX;
		this.state.W = this.state.N & this.state.bZ;
		// N & bZ followed by an XOR with bZ leaves bZ & ~N. With bZ = 0b0110 and N = 0b0011, N &
		// bZ = 0b0010 and the XOR gives 0b0100.
		this.state.W = this.state.bZ ^ this.state.W;
		this.state.ce = this.state.N & (this.state.bZ ^ 0xFFFFFFFF);
		this.state.aR = this.state.bZ ^ this.state.N;
		this.state.ag = this.state.N & (this.state.F ^ 0xFFFFFFFF);
		this.state.cw = this.state.N & this.state.F;
		this.state.cw = this.state.bK ^ this.state.cw;
		// bK is overwritten only after cw has consumed its al | F value on the line above;
		// swapping the two lines would make cw read N & F instead.
		this.state.bK = this.state.N & this.state.F;
		this.state.bK = this.state.aD ^ this.state.bK;
		// aD now becomes F & p, which is safe only because s already consumed the earlier F & al
		// value. Each such reuse depends on every reader of the old value lying above the
		// overwrite.
		this.state.aD = this.state.F & this.state.p;
		this.state.cx = this.state.al & (this.state.F ^ 0xFFFFFFFF);
		this.state.cy = this.state.N & (this.state.cx ^ 0xFFFFFFFF);
		// cx holds al & ~F, so cz = cx | F equals al | F, and the next two steps give cA = cx ^ (N
		// & (al | F)).
		this.state.cz = this.state.cx | this.state.F;
		this.state.cA = this.state.N & this.state.cz;
		this.state.cA = this.state.cx ^ this.state.cA;
		// bR is XOR-folded with al | F, so it keeps depending on its value from before the call.
		// It is read again only in the ad-masked steps further down.
		this.state.bR = this.state.cz ^ this.state.bR;
		this.state.cz = this.state.N & this.state.cz;
		this.state.cz = this.state.bZ ^ this.state.cz;
		this.state.cx = this.state.N & (this.state.cx ^ 0xFFFFFFFF);
		this.state.bZ = this.state.N & this.state.F;
		this.state.bZ = this.state.al ^ this.state.bZ;
		this.state.cB = this.state.N & (this.state.F ^ 0xFFFFFFFF);
		this.state.cC = this.state.F & (this.state.al ^ 0xFFFFFFFF);
		// cC = F & ~al, so cD = F & ~cC reduces to F & al. With F = 0b1010 and al = 0b1100, cC =
		// 0b0010 and cD = 0b1000.
		this.state.cD = this.state.F & (this.state.cC ^ 0xFFFFFFFF);
		this.state.cy = this.state.cD ^ this.state.cy;
		// aH is folded with F & al here. It is later masked by the updated V and folded once more,
		// so it needs both this step and the V fold.
		this.state.aH = this.state.cD ^ this.state.aH;
		this.state.cD = this.state.N & (this.state.cC ^ 0xFFFFFFFF);
		this.state.cD = this.state.cC ^ this.state.cD;
		this.state.cB = this.state.cC ^ this.state.cB;
		this.state.cE = this.state.N & (this.state.cC ^ 0xFFFFFFFF);
		this.state.cE = this.state.F ^ this.state.cE;
		this.state.cF = this.state.cC ^ this.state.N;
		// A second chain starts here from y and bP. It reads none of the values built from F
		// above; its results meet the F group only later, through L and aL.
		this.state.bP = this.state.y ^ this.state.bP;
		this.state.cG = this.state.bP & this.state.bT;
		this.state.cG = this.state.ak ^ this.state.cG;
		// O acts as a mask here: only lanes where O is 0 keep ak ^ (bP & bT) before co is XORed
		// in.
		this.state.cG = this.state.O & (this.state.cG ^ 0xFFFFFFFF);
		this.state.cG = this.state.co ^ this.state.cG;
		this.state.bd = this.state.cG ^ this.state.bd;
		this.state.L = this.state.bd ^ this.state.L;
		this.state.bq = this.state.bP ^ this.state.bq;
		this.state.bq = this.state.O & (this.state.bq ^ 0xFFFFFFFF);
		this.state.bq = this.state.az ^ this.state.bq;
		// G clears every lane of bq where G is 1. G is not replaced until much later in the pass,
		// so this step sees the value G had when the call began.
		this.state.bq = this.state.bq & (this.state.G ^ 0xFFFFFFFF);
		this.state.z = this.state.bP ^ this.state.z;
		this.state.aZ = this.state.z ^ this.state.aZ;
		this.state.bq = this.state.aZ ^ this.state.bq;
		this.state.aL = this.state.bq ^ this.state.aL;
		// a is read before it is assigned in this pass, so the value left by the previous call
		// enters here. The updated a then feeds cn now and t a little further down.
		this.state.a = this.state.a & (this.state.bz ^ 0xFFFFFFFF);
		this.state.cn = this.state.a ^ this.state.cn;
		this.state.bf = this.state.cn ^ this.state.bf;
		this.state.bf = this.state.ax & (this.state.bf ^ 0xFFFFFFFF);
		this.state.bf = this.state.q ^ this.state.bf;
		// Q is folded with the cn-derived value and drives the block below. Each line of the form
		// X = Q & X or X = Q & ~X reads the carried-in value of X before replacing it; this holds
		// for aC, bL, bO, aA, B, cj, aa, aB, bg, ck, bM, av and d.
		this.state.Q = this.state.bf ^ this.state.Q;
		// bf is reused right after its value went into Q. The new value, bW ^ Q, is read only when
		// ck is assembled further down.
		this.state.bf = this.state.bW ^ this.state.Q;
		this.state.aC = this.state.Q & (this.state.aC ^ 0xFFFFFFFF);
		this.state.bL = this.state.Q & this.state.bL;
		this.state.bL = this.state.bV ^ this.state.bL;
		// A & ~x keeps the lanes where A is 1 and x is 0. With A = 0b1100 and x = 0b1010 the
		// result is 0b0100, whereas the plain A & x form used on the bV path gives 0b1000.
		this.state.bL = this.state.A & (this.state.bL ^ 0xFFFFFFFF);
		this.state.bV = this.state.Q & (this.state.I ^ 0xFFFFFFFF);
		this.state.bV = this.state.n ^ this.state.bV;
		this.state.bV = this.state.A & this.state.bV;
		this.state.n = this.state.Q & this.state.Y;
		this.state.n = this.state.ah ^ this.state.n;
		this.state.bO = this.state.Q & this.state.bO;
		this.state.bO = this.state.A & this.state.bO;
		this.state.bO = this.state.aC ^ this.state.bO;
		// bu | x sets every lane where bu is 1, regardless of x. bu is folded only after the ad
		// block, so every bu mask up to that point uses its carried-in value.
		this.state.bO = this.state.bu | this.state.bO;
		this.state.aA = this.state.Q & this.state.aA;
		this.state.aA = this.state.bI ^ this.state.aA;
		this.state.B = this.state.Q & this.state.B;
		this.state.B = this.state.A & (this.state.B ^ 0xFFFFFFFF);
		this.state.cj = this.state.Q & (this.state.cj ^ 0xFFFFFFFF);
		this.state.cj = this.state.bW ^ this.state.cj;
		this.state.cj = this.state.A & (this.state.cj ^ 0xFFFFFFFF);
		this.state.cj = this.state.aA ^ this.state.cj;
		this.state.cj = this.state.bu | this.state.cj;
		this.state.aa = this.state.Q & (this.state.aa ^ 0xFFFFFFFF);
		this.state.aa = this.state.bH ^ this.state.aa;
		this.state.bL = this.state.aa ^ this.state.bL;
		this.state.cj = this.state.bL ^ this.state.cj;
		// h folds in bL ^ cj, and from here h and L give the family h & ~L, L | h, h & L and L &
		// ~h that later steps select from. aa = bL & ~L reduces to h & ~L, the same value as cj.
		// With L = 0b1100 and h = 0b1010, bL = 0b1110 and aa = cj = 0b0010.
		this.state.h = this.state.cj ^ this.state.h;
		this.state.aD = this.state.h & (this.state.aD ^ 0xFFFFFFFF);
		this.state.cj = this.state.h & (this.state.L ^ 0xFFFFFFFF);
		this.state.bL = this.state.L | this.state.h;
		this.state.aa = this.state.bL & (this.state.L ^ 0xFFFFFFFF);
		this.state.bH = this.state.h & this.state.L;
		this.state.aA = this.state.L & (this.state.h ^ 0xFFFFFFFF);
		this.state.aB = this.state.Q & this.state.aB;
		this.state.aB = this.state.bc ^ this.state.aB;
		this.state.bV = this.state.aB ^ this.state.bV;
		this.state.bV = this.state.bu | this.state.bV;
		this.state.bg = this.state.Q & (this.state.bg ^ 0xFFFFFFFF);
		this.state.bg = this.state.bm ^ this.state.bg;
		this.state.bg = this.state.A & this.state.bg;
		this.state.bg = this.state.n ^ this.state.bg;
		this.state.bV = this.state.bg ^ this.state.bV;
		// V is folded from the bg term and the bu-forced bV term, and it immediately masks aH.
		// That step needs both the F & al fold made earlier in this call and this fresh V.
		this.state.V = this.state.bV ^ this.state.V;
		this.state.aH = this.state.V & (this.state.aH ^ 0xFFFFFFFF);
		this.state.ck = this.state.Q & this.state.ck;
		this.state.ck = this.state.J ^ this.state.ck;
		this.state.ck = this.state.A & this.state.ck;
		this.state.ck = this.state.bf ^ this.state.ck;
		this.state.bM = this.state.Q & (this.state.bM ^ 0xFFFFFFFF);
		this.state.bM = this.state.bo ^ this.state.bM;
		this.state.av = this.state.Q & (this.state.av ^ 0xFFFFFFFF);
		this.state.av = this.state.ar ^ this.state.av;
		this.state.av = this.state.A & (this.state.av ^ 0xFFFFFFFF);
		this.state.av = this.state.bM ^ this.state.av;
		this.state.av = this.state.av & (this.state.bu ^ 0xFFFFFFFF);
		this.state.av = this.state.ck ^ this.state.av;
		// cf collects the ck term and the bu-masked av term. av is then reused for cf | bE, which
		// stays unread until it is combined into av's later value ahead of the o fold.
		this.state.cf = this.state.av ^ this.state.cf;
		this.state.av = this.state.cf | this.state.bE;
		// d & ~Q reads the carried-in d. d and B are then chained into bO and folded into v, whose
		// only later reader in this pass is cj = v & ~D.
		this.state.d = this.state.d & (this.state.Q ^ 0xFFFFFFFF);
		this.state.d = this.state.bI ^ this.state.d;
		this.state.B = this.state.d ^ this.state.B;
		this.state.bO = this.state.B ^ this.state.bO;
		this.state.v = this.state.bO ^ this.state.v;
		// t is cleared in the lanes where the freshly updated a is 1, then complemented against bn
		// and XORed with bB. bn still holds its carried-in value here, because its own fold comes
		// much later.
		this.state.t = this.state.t & (this.state.a ^ 0xFFFFFFFF);
		this.state.t = this.state.bn & (this.state.t ^ 0xFFFFFFFF);
		this.state.t = this.state.bB ^ this.state.t;
		this.state.by = this.state.t ^ this.state.by;
		// M is the hub of the next long block. Almost every step up to the aj and D folds masks or
		// combines with M, so a change to this fold alters bh, bi, Z, j, ad, br, aj, D and
		// everything derived from them.
		this.state.M = this.state.by ^ this.state.M;
		this.state.by = this.state.M & (this.state.ao ^ 0xFFFFFFFF);
		this.state.by = this.state.R ^ this.state.by;
		// t and by split one value by ac: t keeps the lanes where ac is 0, and by becomes ac |
		// value. With value = 0b1010 and ac = 0b0110, t = 0b1000 and by = 0b1110.
		this.state.t = this.state.by & (this.state.ac ^ 0xFFFFFFFF);
		this.state.by = this.state.ac | this.state.by;
		// bB = cb ^ M is used three ways: masked by ~ac into bO, folded into bh, and later fed
		// into aq. bB is overwritten only after aq has read it.
		this.state.bB = this.state.cb ^ this.state.M;
		this.state.bO = this.state.bB & (this.state.ac ^ 0xFFFFFFFF);
		this.state.bh = this.state.bB ^ this.state.bh;
		this.state.B = this.state.bv ^ this.state.M;
		this.state.B = this.state.B & (this.state.ac ^ 0xFFFFFFFF);
		this.state.d = this.state.M & this.state.ci;
		this.state.d = this.state.R ^ this.state.d;
		// aK | M reads the carried-in aK. r ^ that stays in aK until bU consumes it, after which
		// aK is rebuilt from M & ci.
		this.state.aK = this.state.aK | this.state.M;
		this.state.aK = this.state.r ^ this.state.aK;
		this.state.bN = this.state.M | this.state.bN;
		this.state.bN = this.state.ba ^ this.state.bN;
		this.state.bN = this.state.bC | this.state.bN;
		this.state.ba = this.state.af ^ this.state.M;
		this.state.aW = this.state.ba ^ this.state.aW;
		this.state.ba = this.state.M & (this.state.ci ^ 0xFFFFFFFF);
		this.state.ba = this.state.cb ^ this.state.ba;
		this.state.aM = this.state.aM | this.state.M;
		this.state.aM = this.state.aS ^ this.state.aM;
		// r is overwritten only after aK has used its carried-in value. This r reaches a fold only
		// through r = ae & (d ^ r) and, via aS, the fold into D.
		this.state.r = this.state.aq | this.state.M;
		this.state.r = this.state.bC | this.state.r;
		this.state.bI = this.state.M & this.state.R;
		this.state.ck = this.state.bI & (this.state.ac ^ 0xFFFFFFFF);
		this.state.bM = this.state.M & this.state.E;
		this.state.bM = this.state.E ^ this.state.bM;
		this.state.bO = this.state.bM ^ this.state.bO;
		this.state.bM = this.state.M & (this.state.aN ^ 0xFFFFFFFF);
		this.state.bM = this.state.R ^ this.state.bM;
		this.state.t = this.state.bM ^ this.state.t;
		this.state.t = this.state.ay | this.state.t;
		this.state.bQ = this.state.M & this.state.bQ;
		this.state.bQ = this.state.bw ^ this.state.bQ;
		// bD & ~M reads the carried-in bD. The chain is then masked by ~bC and by ~ae in turn, and
		// its result is folded into bi.
		this.state.bM = this.state.bD & (this.state.M ^ 0xFFFFFFFF);
		this.state.bM = this.state.aO ^ this.state.bM;
		this.state.bM = this.state.bM & (this.state.bC ^ 0xFFFFFFFF);
		this.state.bM = this.state.bj ^ this.state.bM;
		this.state.bM = this.state.ae & (this.state.bM ^ 0xFFFFFFFF);
		this.state.bM = this.state.aW ^ this.state.bM;
		this.state.bi = this.state.bM ^ this.state.bi;
		// bM is reused for M & E & ~ac once bi has consumed the chain above. It gains d a few
		// steps later and is read by the aN chain before being rebuilt from j.
		this.state.bM = this.state.M & this.state.E;
		this.state.bM = this.state.bM & (this.state.ac ^ 0xFFFFFFFF);
		this.state.aW = this.state.M & (this.state.E ^ 0xFFFFFFFF);
		this.state.aW = this.state.R ^ this.state.aW;
		this.state.aW = this.state.aW & (this.state.ac ^ 0xFFFFFFFF);
		this.state.aW = this.state.ba ^ this.state.aW;
		this.state.aW = this.state.aW & (this.state.ay ^ 0xFFFFFFFF);
		this.state.aW = this.state.d ^ this.state.aW;
		// U | x sets every lane where U is 1. aW, B and aN all get this treatment, while af is
		// masked by ~U instead, so in lanes where U is set those three are 1 and af is 0.
		this.state.aW = this.state.U | this.state.aW;
		this.state.d = this.state.M & this.state.bw;
		this.state.r = this.state.d ^ this.state.r;
		this.state.r = this.state.ae & this.state.r;
		this.state.d = this.state.M & (this.state.ci ^ 0xFFFFFFFF);
		this.state.d = this.state.bJ ^ this.state.d;
		this.state.ba = this.state.ac | this.state.d;
		this.state.bM = this.state.d ^ this.state.bM;
		this.state.bU = this.state.bU | this.state.M;
		this.state.bU = this.state.aJ ^ this.state.bU;
		this.state.bU = this.state.bU & (this.state.bC ^ 0xFFFFFFFF);
		this.state.bU = this.state.aK ^ this.state.bU;
		this.state.aK = this.state.M & this.state.ci;
		this.state.aK = this.state.bJ ^ this.state.aK;
		this.state.B = this.state.aK ^ this.state.B;
		this.state.B = this.state.ay | this.state.B;
		this.state.B = this.state.bO ^ this.state.B;
		this.state.B = this.state.B | this.state.U;
		this.state.bO = this.state.M & this.state.cb;
		this.state.bO = this.state.bJ ^ this.state.bO;
		// an = as ^ (M & an) reads the carried-in an. The result goes into bN, and then an is
		// rebuilt as cb ^ (M & ~bJ) to feed bS, ck and the aN chain.
		this.state.an = this.state.M & this.state.an;
		this.state.an = this.state.as ^ this.state.an;
		this.state.bN = this.state.an ^ this.state.bN;
		this.state.an = this.state.M & (this.state.bJ ^ 0xFFFFFFFF);
		this.state.an = this.state.cb ^ this.state.an;
		this.state.bS = this.state.an ^ this.state.bS;
		this.state.ck = this.state.an ^ this.state.ck;
		this.state.ck = this.state.ck & (this.state.ay ^ 0xFFFFFFFF);
		this.state.af = this.state.af | this.state.M;
		this.state.af = this.state.as ^ this.state.af;
		this.state.af = this.state.bC | this.state.af;
		this.state.af = this.state.aM ^ this.state.af;
		this.state.af = this.state.ae & this.state.af;
		this.state.af = this.state.bN ^ this.state.af;
		// Z is folded here and not read anywhere in this pass.
		this.state.Z = this.state.af ^ this.state.Z;
		this.state.af = this.state.M & this.state.E;
		this.state.af = this.state.aN ^ this.state.af;
		this.state.aN = this.state.ac & (this.state.af ^ 0xFFFFFFFF);
		this.state.aN = this.state.an ^ this.state.aN;
		this.state.aN = this.state.aN & (this.state.ay ^ 0xFFFFFFFF);
		this.state.aN = this.state.bM ^ this.state.aN;
		this.state.aN = this.state.U | this.state.aN;
		this.state.af = this.state.ac | this.state.af;
		this.state.af = this.state.bI ^ this.state.af;
		this.state.af = this.state.ay | this.state.af;
		this.state.af = this.state.bS ^ this.state.af;
		this.state.af = this.state.af & (this.state.U ^ 0xFFFFFFFF);
		this.state.bS = this.state.M & (this.state.ao ^ 0xFFFFFFFF);
		this.state.bS = this.state.ac | this.state.bS;
		this.state.bS = this.state.bO ^ this.state.bS;
		this.state.t = this.state.bS ^ this.state.t;
		this.state.aW = this.state.t ^ this.state.aW;
		// j is folded from the t term and the U-forced aW term, then paired with bE. bS and bI
		// both receive bE & ~j: bS feeds bO = bS & al at once, while bI is kept for a fold with bl
		// near the end.
		this.state.j = this.state.aW ^ this.state.j;
		this.state.aW = this.state.j ^ this.state.bE;
		this.state.t = this.state.aW & (this.state.al ^ 0xFFFFFFFF);
		this.state.bS = this.state.bE & (this.state.j ^ 0xFFFFFFFF);
		this.state.bO = this.state.bS & this.state.al;
		this.state.bI = this.state.bE & (this.state.j ^ 0xFFFFFFFF);
		this.state.bM = this.state.bE & this.state.j;
		// bE & j followed by an XOR with j leaves j & ~bE. With j = 0b1100 and bE = 0b1010 the
		// steps give 0b1000 and then 0b0100.
		this.state.bM = this.state.j ^ this.state.bM;
		this.state.t = this.state.bM ^ this.state.t;
		this.state.t = this.state.aL & (this.state.t ^ 0xFFFFFFFF);
		this.state.bD = this.state.M & (this.state.bD ^ 0xFFFFFFFF);
		this.state.bD = this.state.bw ^ this.state.bD;
		this.state.bD = this.state.bC | this.state.bD;
		this.state.bD = this.state.bQ ^ this.state.bD;
		this.state.bD = this.state.ae & (this.state.bD ^ 0xFFFFFFFF);
		this.state.bD = this.state.bU ^ this.state.bD;
		// ad is folded from the bD chain and then masks the next block. That block revisits values
		// built from F, al and N at the top of the pass (bK, cx, ag, cy, cF, cC, cB, cD, cA, cE,
		// cw, s). None of those fields were touched since then, so they still hold those early
		// values.
		this.state.ad = this.state.bD ^ this.state.ad;
		this.state.bK = this.state.bK & this.state.ad;
		this.state.bK = this.state.bX ^ this.state.bK;
		// V here is the value folded in the Q block, and aL comes from the bq chain. The steps
		// alternate between V masks and aL masks before producing aI, k, bu and cF.
		this.state.bK = this.state.V & (this.state.bK ^ 0xFFFFFFFF);
		this.state.cx = this.state.ad | this.state.cx;
		this.state.cx = this.state.bX ^ this.state.cx;
		this.state.aH = this.state.cx ^ this.state.aH;
		this.state.ag = this.state.ag & (this.state.ad ^ 0xFFFFFFFF);
		this.state.ag = this.state.bR ^ this.state.ag;
		this.state.ag = this.state.V & this.state.ag;
		this.state.cx = this.state.cy & this.state.ad;
		this.state.cx = this.state.ce ^ this.state.cx;
		this.state.bK = this.state.cx ^ this.state.bK;
		this.state.bK = this.state.aL & (this.state.bK ^ 0xFFFFFFFF);
		this.state.bK = this.state.aH ^ this.state.bK;
		this.state.aI = this.state.bK ^ this.state.aI;
		this.state.bK = this.state.ad & this.state.bR;
		this.state.bK = this.state.al ^ this.state.bK;
		this.state.cF = this.state.ad & (this.state.cF ^ 0xFFFFFFFF);
		this.state.cF = this.state.i ^ this.state.cF;
		this.state.cF = this.state.V & (this.state.cF ^ 0xFFFFFFFF);
		this.state.cC = this.state.cC & this.state.ad;
		this.state.cC = this.state.cA ^ this.state.cC;
		this.state.cC = this.state.V & (this.state.cC ^ 0xFFFFFFFF);
		this.state.cC = this.state.bK ^ this.state.cC;
		this.state.bK = this.state.cB & this.state.ad;
		this.state.bK = this.state.cD ^ this.state.bK;
		this.state.bK = this.state.V & this.state.bK;
		this.state.cD = this.state.ad | this.state.al;
		this.state.cD = this.state.aR ^ this.state.cD;
		this.state.cA = this.state.ad & (this.state.aR ^ 0xFFFFFFFF);
		this.state.cA = this.state.bZ ^ this.state.cA;
		this.state.cA = this.state.V & this.state.cA;
		this.state.cA = this.state.cD ^ this.state.cA;
		this.state.cE = this.state.cE & (this.state.ad ^ 0xFFFFFFFF);
		this.state.cE = this.state.bR ^ this.state.cE;
		this.state.cy = this.state.ad & (this.state.cy ^ 0xFFFFFFFF);
		this.state.cy = this.state.al ^ this.state.cy;
		this.state.cF = this.state.cy ^ this.state.cF;
		this.state.cF = this.state.aL & (this.state.cF ^ 0xFFFFFFFF);
		this.state.cF = this.state.cA ^ this.state.cF;
		// cF takes ae with the value ae got in the M block, before ae is reassigned near the bn
		// fold. cF is then paired with w.
		this.state.cF = this.state.cF ^ this.state.ae;
		this.state.cw = this.state.ad & (this.state.cw ^ 0xFFFFFFFF);
		this.state.cw = this.state.aR ^ this.state.cw;
		this.state.ag = this.state.cw ^ this.state.ag;
		this.state.s = this.state.s & this.state.ad;
		this.state.s = this.state.W ^ this.state.s;
		this.state.bK = this.state.s ^ this.state.bK;
		this.state.bK = this.state.aL & (this.state.bK ^ 0xFFFFFFFF);
		this.state.bK = this.state.cC ^ this.state.bK;
		// k is folded here and not read anywhere in this pass.
		this.state.k = this.state.bK ^ this.state.k;
		this.state.cB = this.state.cB & this.state.ad;
		this.state.cB = this.state.cz ^ this.state.cB;
		this.state.cB = this.state.V & (this.state.cB ^ 0xFFFFFFFF);
		this.state.cB = this.state.cE ^ this.state.cB;
		this.state.cB = this.state.aL & this.state.cB;
		this.state.cB = this.state.ag ^ this.state.cB;
		// bu is folded here. Every bu read above used its carried-in value, and every later bu
		// read uses this one.
		this.state.bu = this.state.cB ^ this.state.bu;
		// aS & ~M reads the carried-in aS, after aM has already consumed it above. The result
		// waits until the new bH is ready and then flows through r into D.
		this.state.aS = this.state.M & (this.state.aS ^ 0xFFFFFFFF);
		this.state.aS = this.state.aq ^ this.state.aS;
		this.state.aS = this.state.aS & (this.state.bC ^ 0xFFFFFFFF);
		this.state.aq = this.state.M & (this.state.E ^ 0xFFFFFFFF);
		this.state.aq = this.state.bJ ^ this.state.aq;
		this.state.aq = this.state.aq & this.state.ac;
		this.state.aq = this.state.bB ^ this.state.aq;
		this.state.bB = this.state.M & (this.state.ci ^ 0xFFFFFFFF);
		this.state.bB = this.state.bv ^ this.state.bB;
		this.state.ba = this.state.bB ^ this.state.ba;
		this.state.ck = this.state.ba ^ this.state.ck;
		this.state.af = this.state.ck ^ this.state.af;
		// bz is folded from the ck term and the U-masked af term. In the bn block below, this new
		// bz masks values carried in from the previous call (b, au, cm, aw, aP, bp, cr, cp).
		this.state.bz = this.state.af ^ this.state.bz;
		this.state.bv = this.state.M & this.state.bv;
		this.state.bv = this.state.E ^ this.state.bv;
		this.state.bv = this.state.ac | this.state.bv;
		this.state.bv = this.state.d ^ this.state.bv;
		this.state.bv = this.state.bv & (this.state.ay ^ 0xFFFFFFFF);
		this.state.bv = this.state.aq ^ this.state.bv;
		this.state.aN = this.state.bv ^ this.state.aN;
		this.state.br = this.state.aN ^ this.state.br;
		this.state.aN = this.state.br | this.state.H;
		this.state.bv = this.state.bY & (this.state.br ^ 0xFFFFFFFF);
		this.state.ao = this.state.M & (this.state.ao ^ 0xFFFFFFFF);
		this.state.ao = this.state.bx ^ this.state.ao;
		this.state.by = this.state.ao ^ this.state.by;
		this.state.by = this.state.ay | this.state.by;
		this.state.by = this.state.bh ^ this.state.by;
		this.state.B = this.state.by ^ this.state.B;
		// aj is folded and immediately paired with h, L, F and p. Several of the resulting masks
		// are equal in value but sit in separate fields, because each is changed differently
		// afterwards; for example, by, ao, W and cD all start from aj & h.
		this.state.aj = this.state.B ^ this.state.aj;
		this.state.B = this.state.aj & (this.state.h ^ 0xFFFFFFFF);
		this.state.by = this.state.aj & this.state.h;
		this.state.by = this.state.L ^ this.state.by;
		this.state.bh = this.state.aj & this.state.bH;
		this.state.ao = this.state.aj & this.state.h;
		this.state.ao = this.state.bL ^ this.state.ao;
		this.state.bx = this.state.F & (this.state.aj ^ 0xFFFFFFFF);
		this.state.aq = this.state.aj & (this.state.p ^ 0xFFFFFFFF);
		this.state.d = this.state.aj & this.state.aA;
		this.state.d = this.state.bH ^ this.state.d;
		this.state.af = this.state.aj & (this.state.h ^ 0xFFFFFFFF);
		this.state.af = this.state.bH ^ this.state.af;
		this.state.ck = this.state.aj & (this.state.L ^ 0xFFFFFFFF);
		this.state.ck = this.state.bL ^ this.state.ck;
		this.state.ba = this.state.aa ^ this.state.aj;
		this.state.bB = this.state.aj | this.state.F;
		// bB = aj | F, so bJ = bB & ~F reduces to aj & ~F. With aj = 0b0110 and F = 0b0011, bB =
		// 0b0111 and bJ = 0b0100.
		this.state.bJ = this.state.bB & (this.state.F ^ 0xFFFFFFFF);
		this.state.cB = this.state.p | this.state.bB;
		this.state.ag = this.state.bB & (this.state.p ^ 0xFFFFFFFF);
		this.state.cE = this.state.aj & this.state.F;
		// cE = aj & F, so cz = F & ~cE equals F & ~aj, the same value as bx. With aj = 0b0110 and
		// F = 0b0011 it is 0b0001.
		this.state.cz = this.state.F & (this.state.cE ^ 0xFFFFFFFF);
		this.state.bK = this.state.cz & (this.state.p ^ 0xFFFFFFFF);
		this.state.cC = this.state.p | this.state.cz;
		this.state.s = this.state.bL ^ this.state.aj;
		this.state.W = this.state.aj & this.state.h;
		this.state.cw = this.state.aj ^ this.state.F;
		this.state.aR = this.state.aj & (this.state.bH ^ 0xFFFFFFFF);
		this.state.aR = this.state.h ^ this.state.aR;
		this.state.aa = this.state.aj & (this.state.aa ^ 0xFFFFFFFF);
		this.state.aa = this.state.L ^ this.state.aa;
		this.state.cA = this.state.aj & this.state.aA;
		this.state.cA = this.state.h ^ this.state.cA;
		this.state.cy = this.state.aj & (this.state.F ^ 0xFFFFFFFF);
		this.state.cy = this.state.cy & (this.state.p ^ 0xFFFFFFFF);
		this.state.bR = this.state.aj & this.state.cj;
		this.state.bR = this.state.bH ^ this.state.bR;
		this.state.cD = this.state.aj & this.state.h;
		this.state.cD = this.state.bH ^ this.state.cD;
		// bH is reused for bj ^ (M & ~E) only after every aj step that read the earlier h & L
		// value has run. The new bH joins aS and then the r fold into D.
		this.state.bH = this.state.M & (this.state.E ^ 0xFFFFFFFF);
		this.state.bH = this.state.bj ^ this.state.bH;
		this.state.aS = this.state.bH ^ this.state.aS;
		this.state.r = this.state.aS ^ this.state.r;
		// D is folded from the M-derived r chain and then splits the h, L and aj values by D. Each
		// X & ~D or X | D step is usually followed by an ~ab mask or an ab | x, and several
		// results are then masked by ~T before being folded into c, cd, e and w.
		this.state.D = this.state.r ^ this.state.D;
		this.state.r = this.state.D & (this.state.h ^ 0xFFFFFFFF);
		this.state.r = this.state.by ^ this.state.r;
		this.state.cA = this.state.cA & (this.state.D ^ 0xFFFFFFFF);
		this.state.cA = this.state.s ^ this.state.cA;
		this.state.s = this.state.bh & (this.state.D ^ 0xFFFFFFFF);
		this.state.s = this.state.L ^ this.state.s;
		this.state.s = this.state.s & (this.state.ab ^ 0xFFFFFFFF);
		this.state.bR = this.state.bR & (this.state.D ^ 0xFFFFFFFF);
		this.state.bR = this.state.W ^ this.state.bR;
		this.state.bL = this.state.bL | this.state.D;
		this.state.bL = this.state.ao ^ this.state.bL;
		this.state.bL = this.state.bL & (this.state.ab ^ 0xFFFFFFFF);
		this.state.ao = this.state.cD & (this.state.D ^ 0xFFFFFFFF);
		this.state.ao = this.state.aA ^ this.state.ao;
		this.state.ao = this.state.ao & (this.state.ab ^ 0xFFFFFFFF);
		this.state.aA = this.state.cj & (this.state.D ^ 0xFFFFFFFF);
		this.state.aA = this.state.cD ^ this.state.aA;
		this.state.aA = this.state.aA & (this.state.ab ^ 0xFFFFFFFF);
		this.state.aA = this.state.bR ^ this.state.aA;
		// T & ~x keeps the lanes where T is 1 and x is 0. With T = 0b1110 and x = 0b0110 the
		// result is 0b1000.
		this.state.aA = this.state.T & (this.state.aA ^ 0xFFFFFFFF);
		this.state.bR = this.state.D & (this.state.h ^ 0xFFFFFFFF);
		this.state.bR = this.state.cj ^ this.state.bR;
		this.state.cj = this.state.d & (this.state.D ^ 0xFFFFFFFF);
		this.state.cj = this.state.aa ^ this.state.cj;
		this.state.ao = this.state.cj ^ this.state.ao;
		this.state.ao = this.state.T & (this.state.ao ^ 0xFFFFFFFF);
		this.state.cj = this.state.v & (this.state.D ^ 0xFFFFFFFF);
		this.state.aa = this.state.D | this.state.ba;
		this.state.aa = this.state.aa & (this.state.ab ^ 0xFFFFFFFF);
		this.state.ck = this.state.ck | this.state.D;
		this.state.ck = this.state.af ^ this.state.ck;
		this.state.ck = this.state.ab | this.state.ck;
		this.state.ck = this.state.r ^ this.state.ck;
		this.state.aA = this.state.ck ^ this.state.aA;
		// c is folded here and not read anywhere in this pass.
		this.state.c = this.state.aA ^ this.state.c;
		this.state.aA = this.state.D & this.state.B;
		this.state.aA = this.state.aA & (this.state.ab ^ 0xFFFFFFFF);
		this.state.aA = this.state.bR ^ this.state.aA;
		this.state.aA = this.state.T & (this.state.aA ^ 0xFFFFFFFF);
		this.state.bR = this.state.aR & (this.state.D ^ 0xFFFFFFFF);
		this.state.bR = this.state.by ^ this.state.bR;
		this.state.aa = this.state.bR ^ this.state.aa;
		this.state.ao = this.state.aa ^ this.state.ao;
		// cd is folded from the ab- and T-masked terms. From the G fold onward it serves as the
		// partner of G and ay in many masks.
		this.state.cd = this.state.ao ^ this.state.cd;
		this.state.bh = this.state.D & (this.state.bh ^ 0xFFFFFFFF);
		this.state.bh = this.state.aR ^ this.state.bh;
		this.state.s = this.state.bh ^ this.state.s;
		this.state.ba = this.state.D & (this.state.ba ^ 0xFFFFFFFF);
		this.state.ba = this.state.by ^ this.state.ba;
		this.state.bL = this.state.ba ^ this.state.bL;
		this.state.bL = this.state.T & (this.state.bL ^ 0xFFFFFFFF);
		this.state.bL = this.state.s ^ this.state.bL;
		this.state.e = this.state.bL ^ this.state.e;
		this.state.B = this.state.D & this.state.B;
		this.state.B = this.state.d ^ this.state.B;
		this.state.B = this.state.ab | this.state.B;
		this.state.B = this.state.cA ^ this.state.B;
		this.state.aA = this.state.B ^ this.state.aA;
		this.state.w = this.state.aA ^ this.state.w;
		// w and cF give all two-input combinations: aA = cF | w, B = cF ^ w, cA = cF & ~w, bL = w
		// & ~cF and ba = w & cF. d = cA | w and s = w & ~bL reduce to cF | w and w & cF. With cF =
		// 0b1010 and w = 0b1100: cA = 0b0010, d = 0b1110, bL = 0b0100, s = 0b1000.
		this.state.aA = this.state.cF | this.state.w;
		this.state.B = this.state.cF ^ this.state.w;
		this.state.cA = this.state.cF & (this.state.w ^ 0xFFFFFFFF);
		this.state.d = this.state.cA | this.state.w;
		this.state.bL = this.state.w & (this.state.cF ^ 0xFFFFFFFF);
		this.state.s = this.state.w & (this.state.bL ^ 0xFFFFFFFF);
		this.state.ba = this.state.w & this.state.cF;
		// at reads the a updated at the start of the pass. The chain through bk, aY and S uses bn
		// as a mask, still with its carried-in value.
		this.state.at = this.state.a ^ this.state.at;
		this.state.bk = this.state.at ^ this.state.bk;
		this.state.bk = this.state.bn & (this.state.bk ^ 0xFFFFFFFF);
		this.state.bk = this.state.aQ ^ this.state.bk;
		this.state.aY = this.state.bk ^ this.state.aY;
		// S is folded and combined with bC and bs into the masks S & ~bC, bC | S, S & bC, S ^ bC
		// and bC & ~S. bk and aY both receive aY & ~bs; aY is changed right away, while bk keeps
		// that value until it is XORed with S ^ bC.
		this.state.S = this.state.aY ^ this.state.S;
		this.state.aY = this.state.S & (this.state.bC ^ 0xFFFFFFFF);
		this.state.bk = this.state.aY & (this.state.bs ^ 0xFFFFFFFF);
		this.state.aY = this.state.aY & (this.state.bs ^ 0xFFFFFFFF);
		this.state.aQ = this.state.bC | this.state.S;
		this.state.at = this.state.bs | this.state.aQ;
		// bs | aQ followed by an XOR with aQ leaves bs & ~aQ. With bs = 0b0110 and aQ = 0b0011,
		// the OR gives 0b0111 and the XOR gives 0b0100.
		this.state.at = this.state.aQ ^ this.state.at;
		this.state.aE = this.state.at ^ this.state.aE;
		// K | x sets every lane where K is 1 for aE, aV, aX, au, aR and ch, while at is masked by
		// ~K. K is refolded only after the bn block, so all of these use its carried-in value.
		this.state.aE = this.state.K | this.state.aE;
		this.state.at = this.state.aQ & (this.state.bC ^ 0xFFFFFFFF);
		this.state.at = this.state.bs | this.state.at;
		this.state.aY = this.state.aQ ^ this.state.aY;
		this.state.aY = this.state.ae & (this.state.aY ^ 0xFFFFFFFF);
		this.state.aY = this.state.bC ^ this.state.aY;
		this.state.cg = this.state.aY ^ this.state.cg;
		// be | x sets every lane where be is 1 for cg and ch, while aE and aR are masked by ~be.
		// be is read but never assigned in this method.
		this.state.cg = this.state.be | this.state.cg;
		this.state.aY = this.state.bC & (this.state.S ^ 0xFFFFFFFF);
		this.state.aV = this.state.aY ^ this.state.aV;
		this.state.aV = this.state.ae & this.state.aV;
		this.state.aE = this.state.aV ^ this.state.aE;
		this.state.aE = this.state.aE & (this.state.be ^ 0xFFFFFFFF);
		this.state.aV = this.state.aY & (this.state.bs ^ 0xFFFFFFFF);
		this.state.aV = this.state.aV & (this.state.ae ^ 0xFFFFFFFF);
		this.state.aV = this.state.K | this.state.aV;
		this.state.aY = this.state.aY & (this.state.bs ^ 0xFFFFFFFF);
		this.state.aY = this.state.aQ ^ this.state.aY;
		this.state.aX = this.state.aY ^ this.state.aX;
		this.state.aX = this.state.K | this.state.aX;
		this.state.aY = this.state.S ^ this.state.bC;
		this.state.a = this.state.bs | this.state.aY;
		this.state.a = this.state.aQ ^ this.state.a;
		this.state.by = this.state.ae & (this.state.a ^ 0xFFFFFFFF);
		this.state.bk = this.state.aY ^ this.state.bk;
		this.state.bk = this.state.ae | this.state.bk;
		this.state.bh = this.state.S & this.state.bC;
		this.state.au = this.state.bh ^ this.state.au;
		this.state.au = this.state.K | this.state.au;
		this.state.aR = this.state.bh & (this.state.bs ^ 0xFFFFFFFF);
		this.state.aR = this.state.aQ ^ this.state.aR;
		this.state.aR = this.state.K | this.state.aR;
		this.state.ao = this.state.bs | this.state.bh;
		this.state.ao = this.state.bh ^ this.state.ao;
		this.state.ch = this.state.ao ^ this.state.ch;
		this.state.ch = this.state.K | this.state.ch;
		this.state.ao = this.state.bh & this.state.ae;
		this.state.aa = this.state.bs | this.state.bh;
		this.state.aa = this.state.aY ^ this.state.aa;
		this.state.ao = this.state.aa ^ this.state.ao;
		this.state.aV = this.state.ao ^ this.state.aV;
		this.state.ao = this.state.bC & (this.state.bh ^ 0xFFFFFFFF);
		this.state.aa = this.state.bs | this.state.ao;
		this.state.aa = this.state.ae & (this.state.aa ^ 0xFFFFFFFF);
		this.state.bR = this.state.bs | this.state.ao;
		this.state.bR = this.state.aQ ^ this.state.bR;
		this.state.aa = this.state.bR ^ this.state.aa;
		this.state.aR = this.state.aa ^ this.state.aR;
		this.state.aR = this.state.aR & (this.state.be ^ 0xFFFFFFFF);
		this.state.at = this.state.ao ^ this.state.at;
		this.state.ca = this.state.at ^ this.state.ca;
		this.state.au = this.state.ca ^ this.state.au;
		this.state.cg = this.state.au ^ this.state.cg;
		// x is folded from the cg, au and ca chain. It then masks values built from aj, F and p,
		// and the results are gated by h and N before being folded into G, Y and ac.
		this.state.x = this.state.cg ^ this.state.x;
		this.state.cg = this.state.bJ ^ this.state.x;
		this.state.au = this.state.p | this.state.cg;
		this.state.ca = this.state.cg & this.state.p;
		this.state.ca = this.state.cg ^ this.state.ca;
		// cg & p followed by an XOR with cg leaves cg & ~p, so ca = h & ~(cg & ~p). With cg =
		// 0b1100, p = 0b1010 and h = 0b1111, cg & ~p = 0b0100 and ca = 0b1011.
		this.state.ca = this.state.h & (this.state.ca ^ 0xFFFFFFFF);
		this.state.cg = this.state.x & (this.state.cE ^ 0xFFFFFFFF);
		this.state.cg = this.state.bB ^ this.state.cg;
		this.state.aq = this.state.cg ^ this.state.aq;
		this.state.aq = this.state.h & (this.state.aq ^ 0xFFFFFFFF);
		this.state.ao = this.state.x & this.state.cw;
		this.state.ao = this.state.bB ^ this.state.ao;
		this.state.ao = this.state.p | this.state.ao;
		this.state.aa = this.state.x & (this.state.bB ^ 0xFFFFFFFF);
		this.state.aa = this.state.bx ^ this.state.aa;
		this.state.au = this.state.aa ^ this.state.au;
		this.state.au = this.state.h & (this.state.au ^ 0xFFFFFFFF);
		this.state.aa = this.state.x & this.state.aj;
		this.state.ao = this.state.aa ^ this.state.ao;
		this.state.au = this.state.ao ^ this.state.au;
		this.state.au = this.state.N & this.state.au;
		this.state.ao = this.state.x & (this.state.cE ^ 0xFFFFFFFF);
		this.state.ao = this.state.bx ^ this.state.ao;
		this.state.cy = this.state.ao ^ this.state.cy;
		this.state.aq = this.state.cy ^ this.state.aq;
		this.state.aq = this.state.N & this.state.aq;
		this.state.cy = this.state.x & this.state.aj;
		this.state.cy = this.state.F ^ this.state.cy;
		this.state.bK = this.state.cy ^ this.state.bK;
		this.state.bK = this.state.h & this.state.bK;
		this.state.cy = this.state.x & (this.state.bB ^ 0xFFFFFFFF);
		this.state.cy = this.state.bJ ^ this.state.cy;
		this.state.bK = this.state.cy ^ this.state.bK;
		this.state.bK = this.state.N & (this.state.bK ^ 0xFFFFFFFF);
		this.state.cw = this.state.x & (this.state.cw ^ 0xFFFFFFFF);
		this.state.cw = this.state.cE ^ this.state.cw;
		this.state.ag = this.state.cw ^ this.state.ag;
		this.state.cw = this.state.x & this.state.bB;
		this.state.cw = this.state.cz ^ this.state.cw;
		this.state.cC = this.state.cw ^ this.state.cC;
		this.state.cC = this.state.h & this.state.cC;
		this.state.aF = this.state.cw ^ this.state.aF;
		this.state.aD = this.state.aF ^ this.state.aD;
		this.state.bK = this.state.aD ^ this.state.bK;
		this.state.bK = this.state.bK ^ this.state.bs;
		this.state.aD = this.state.x & this.state.aj;
		this.state.aD = this.state.aj ^ this.state.aD;
		this.state.aD = this.state.aD & this.state.p;
		this.state.aD = this.state.h & (this.state.aD ^ 0xFFFFFFFF);
		this.state.aD = this.state.ag ^ this.state.aD;
		this.state.ag = this.state.x & (this.state.bB ^ 0xFFFFFFFF);
		this.state.ag = this.state.bB ^ this.state.ag;
		this.state.cB = this.state.ag ^ this.state.cB;
		this.state.cB = this.state.h & this.state.cB;
		this.state.cB = this.state.N & (this.state.cB ^ 0xFFFFFFFF);
		this.state.cB = this.state.aD ^ this.state.cB;
		// G is folded and paired with cd. cB, aD and ag all receive G & ~cd, bB ends as cd & ~G,
		// and aF = cd | G. With G = 0b0011 and cd = 0b0110: G & ~cd = 0b0001, bB = 0b0100, aF =
		// 0b0111.
		this.state.G = this.state.cB ^ this.state.G;
		this.state.cB = this.state.G & (this.state.cd ^ 0xFFFFFFFF);
		this.state.aD = this.state.G & (this.state.cd ^ 0xFFFFFFFF);
		this.state.ag = this.state.G & (this.state.cd ^ 0xFFFFFFFF);
		this.state.bB = this.state.cd | this.state.G;
		this.state.bB = this.state.G ^ this.state.bB;
		this.state.aF = this.state.cd | this.state.G;
		this.state.cw = this.state.x & (this.state.aj ^ 0xFFFFFFFF);
		this.state.cw = this.state.bJ ^ this.state.cw;
		this.state.bJ = this.state.cw ^ this.state.p;
		this.state.cC = this.state.bJ ^ this.state.cC;
		this.state.aq = this.state.cC ^ this.state.aq;
		// Y is folded and paired with e: aq = e | Y, cC = e & Y, bJ = Y ^ e and cz = e & ~Y. cE =
		// e & ~cz and ao = e | cy come out equal to e & Y and e | Y. With Y = 0b1100 and e =
		// 0b1010: cz = 0b0010, cE = 0b1000, cy = 0b0100, ao = 0b1110.
		this.state.Y = this.state.aq ^ this.state.Y;
		this.state.aq = this.state.e | this.state.Y;
		this.state.cC = this.state.Y & this.state.e;
		this.state.bJ = this.state.Y ^ this.state.e;
		this.state.cz = this.state.e & (this.state.Y ^ 0xFFFFFFFF);
		this.state.cE = this.state.e & (this.state.cz ^ 0xFFFFFFFF);
		this.state.cy = this.state.Y & (this.state.e ^ 0xFFFFFFFF);
		this.state.ao = this.state.e | this.state.cy;
		this.state.cw = this.state.p | this.state.cw;
		this.state.cw = this.state.cg ^ this.state.cw;
		this.state.ca = this.state.cw ^ this.state.ca;
		this.state.au = this.state.ca ^ this.state.au;
		// ac is folded here and not read again, so every ac mask in the M block used the value
		// carried in from before the call.
		this.state.ac = this.state.au ^ this.state.ac;
		this.state.at = this.state.ae | this.state.at;
		this.state.at = this.state.a ^ this.state.at;
		this.state.at = this.state.at & (this.state.K ^ 0xFFFFFFFF);
		this.state.bh = this.state.ae | this.state.bh;
		this.state.ch = this.state.bh ^ this.state.ch;
		this.state.ch = this.state.be | this.state.ch;
		this.state.ch = this.state.aV ^ this.state.ch;
		// bn is folded here and, with bE, l and cf, masks a long run of steps. Lines of the form X
		// = bn & X or X = bn & ~X read the carried-in values of cc, cm, g, aw, cq, aP, bp, cr, cs,
		// ct, am and cp before replacing them.
		this.state.bn = this.state.ch ^ this.state.bn;
		// ch = bn & ~bE and cc = bE & ~bn are the two one-sided differences, cu = bE ^ bn is their
		// union and af = bE & bn is the overlap. With bn = 0b1100 and bE = 0b1010: ch = 0b0100, cc
		// = 0b0010, cu = 0b0110, af = 0b1000.
		this.state.ch = this.state.bn & (this.state.bE ^ 0xFFFFFFFF);
		this.state.aV = this.state.ch & (this.state.l ^ 0xFFFFFFFF);
		this.state.aV = this.state.bn ^ this.state.aV;
		this.state.bh = this.state.cf | this.state.aV;
		this.state.bh = this.state.bn ^ this.state.bh;
		this.state.bh = this.state.P | this.state.bh;
		// ae and a both receive ch & ~cf. ae goes on to the cA term and is masked by ~P and ~bi,
		// while a passes through aa and P | a into the o fold.
		this.state.ae = this.state.ch & (this.state.cf ^ 0xFFFFFFFF);
		this.state.a = this.state.ch & (this.state.cf ^ 0xFFFFFFFF);
		this.state.cc = this.state.bn & (this.state.cc ^ 0xFFFFFFFF);
		this.state.cc = this.state.b ^ this.state.cc;
		this.state.b = this.state.bz & this.state.cc;
		this.state.au = this.state.bn | this.state.ap;
		this.state.au = this.state.au & (this.state.bz ^ 0xFFFFFFFF);
		this.state.au = this.state.cc ^ this.state.au;
		this.state.cc = this.state.bE & (this.state.bn ^ 0xFFFFFFFF);
		this.state.ca = this.state.cc & (this.state.l ^ 0xFFFFFFFF);
		this.state.cw = this.state.ca & (this.state.cf ^ 0xFFFFFFFF);
		this.state.ca = this.state.cf | this.state.ca;
		this.state.bA = this.state.bn | this.state.bA;
		this.state.bA = this.state.am ^ this.state.bA;
		this.state.b = this.state.bA ^ this.state.b;
		this.state.bA = this.state.bE | this.state.bn;
		this.state.cg = this.state.l | this.state.bA;
		this.state.bx = this.state.cf | this.state.bA;
		this.state.bx = this.state.bA ^ this.state.bx;
		this.state.aa = this.state.bA & (this.state.l ^ 0xFFFFFFFF);
		this.state.aa = this.state.bE ^ this.state.aa;
		this.state.a = this.state.aa ^ this.state.a;
		// P | x sets every lane where P is 1 for a, bh, cD and cr, while av, cc, ae and cA are
		// masked by ~P. P is only read in this method.
		this.state.a = this.state.P | this.state.a;
		this.state.aa = this.state.bA & (this.state.l ^ 0xFFFFFFFF);
		this.state.bR = this.state.bA & (this.state.l ^ 0xFFFFFFFF);
		this.state.aQ = this.state.bA & (this.state.bn ^ 0xFFFFFFFF);
		this.state.ck = this.state.l | this.state.aQ;
		this.state.ck = this.state.ch ^ this.state.ck;
		this.state.r = this.state.bA & (this.state.l ^ 0xFFFFFFFF);
		this.state.r = this.state.cf | this.state.r;
		this.state.cm = this.state.bn & this.state.cm;
		this.state.cm = this.state.bz & (this.state.cm ^ 0xFFFFFFFF);
		this.state.af = this.state.bE & this.state.bn;
		this.state.cD = this.state.af & (this.state.l ^ 0xFFFFFFFF);
		this.state.cD = this.state.bn ^ this.state.cD;
		this.state.W = this.state.cf | this.state.cD;
		this.state.cD = this.state.cD & this.state.cf;
		this.state.cD = this.state.bn ^ this.state.cD;
		this.state.cD = this.state.P | this.state.cD;
		this.state.aS = this.state.bn & (this.state.af ^ 0xFFFFFFFF);
		this.state.bH = this.state.l | this.state.aS;
		this.state.bH = this.state.bA ^ this.state.bH;
		this.state.ca = this.state.bH ^ this.state.ca;
		this.state.bh = this.state.ca ^ this.state.bh;
		this.state.bR = this.state.aS ^ this.state.bR;
		this.state.av = this.state.bR ^ this.state.av;
		this.state.av = this.state.av & (this.state.P ^ 0xFFFFFFFF);
		this.state.av = this.state.bx ^ this.state.av;
		this.state.av = this.state.bi & (this.state.av ^ 0xFFFFFFFF);
		this.state.cw = this.state.af ^ this.state.cw;
		this.state.bx = this.state.af & (this.state.l ^ 0xFFFFFFFF);
		this.state.bx = this.state.cc ^ this.state.bx;
		this.state.cc = this.state.l | this.state.bn;
		this.state.cc = this.state.bA ^ this.state.cc;
		this.state.cc = this.state.cf & (this.state.cc ^ 0xFFFFFFFF);
		this.state.cc = this.state.bn ^ this.state.cc;
		this.state.cc = this.state.cc & (this.state.P ^ 0xFFFFFFFF);
		this.state.g = this.state.g & (this.state.bn ^ 0xFFFFFFFF);
		this.state.aw = this.state.bn & this.state.aw;
		this.state.aw = this.state.aU ^ this.state.aw;
		this.state.aw = this.state.bz & this.state.aw;
		this.state.aw = this.state.cu ^ this.state.aw;
		this.state.aw = this.state.cf | this.state.aw;
		this.state.aw = this.state.b ^ this.state.aw;
		// Q is folded a second time, from the aw chain. The Q masks at the end of the pass use
		// this new value, so they differ from those in the first Q block.
		this.state.Q = this.state.aw ^ this.state.Q;
		this.state.aw = this.state.Q & (this.state.cE ^ 0xFFFFFFFF);
		this.state.aw = this.state.Y ^ this.state.aw;
		this.state.aw = this.state.bu | this.state.aw;
		this.state.b = this.state.Q & (this.state.cy ^ 0xFFFFFFFF);
		this.state.cu = this.state.bE ^ this.state.bn;
		this.state.aU = this.state.cu & (this.state.l ^ 0xFFFFFFFF);
		this.state.aU = this.state.af ^ this.state.aU;
		this.state.W = this.state.aU ^ this.state.W;
		this.state.cD = this.state.W ^ this.state.cD;
		this.state.cg = this.state.cu ^ this.state.cg;
		this.state.r = this.state.cg ^ this.state.r;
		this.state.a = this.state.r ^ this.state.a;
		this.state.av = this.state.a ^ this.state.av;
		// o is folded and combined with the cF and w family. av = cF & ~o comes from o & cF
		// followed by an XOR with cF, and W = cF | o from o & ~cF followed by an XOR with cF. With
		// o = 0b0110 and cF = 0b1010: av = 0b1000, W = 0b1110.
		this.state.o = this.state.av ^ this.state.o;
		this.state.av = this.state.o & this.state.cF;
		this.state.av = this.state.cF ^ this.state.av;
		this.state.a = this.state.aA ^ this.state.o;
		this.state.r = this.state.o & this.state.cF;
		this.state.r = this.state.w ^ this.state.r;
		this.state.cg = this.state.o & this.state.bL;
		this.state.W = this.state.o & (this.state.cF ^ 0xFFFFFFFF);
		this.state.W = this.state.cF ^ this.state.W;
		this.state.aU = this.state.o & this.state.w;
		this.state.aU = this.state.bL ^ this.state.aU;
		this.state.af = this.state.o & this.state.cA;
		this.state.af = this.state.d ^ this.state.af;
		this.state.d = this.state.o & this.state.d;
		this.state.d = this.state.ba ^ this.state.d;
		this.state.bA = this.state.o & (this.state.B ^ 0xFFFFFFFF);
		this.state.bA = this.state.bL ^ this.state.bA;
		this.state.bR = this.state.o & (this.state.cF ^ 0xFFFFFFFF);
		this.state.bR = this.state.w ^ this.state.bR;
		this.state.aS = this.state.o & (this.state.cF ^ 0xFFFFFFFF);
		this.state.aS = this.state.cA ^ this.state.aS;
		this.state.ca = this.state.o & this.state.B;
		this.state.ca = this.state.B ^ this.state.ca;
		this.state.bH = this.state.o & (this.state.aA ^ 0xFFFFFFFF);
		this.state.bH = this.state.ba ^ this.state.bH;
		this.state.ba = this.state.o & this.state.cF;
		this.state.ba = this.state.cA ^ this.state.ba;
		this.state.cA = this.state.cu & (this.state.l ^ 0xFFFFFFFF);
		this.state.cA = this.state.ch ^ this.state.cA;
		this.state.ae = this.state.cA ^ this.state.ae;
		this.state.ae = this.state.ae & (this.state.P ^ 0xFFFFFFFF);
		this.state.ae = this.state.bi & (this.state.ae ^ 0xFFFFFFFF);
		this.state.cA = this.state.cf | this.state.cu;
		this.state.cA = this.state.aV ^ this.state.cA;
		this.state.cA = this.state.cA & (this.state.P ^ 0xFFFFFFFF);
		this.state.cA = this.state.cw ^ this.state.cA;
		this.state.cA = this.state.bi & this.state.cA;
		this.state.cA = this.state.bh ^ this.state.cA;
		// bb is folded here from the bi-masked cA chain and not read anywhere in this pass.
		this.state.bb = this.state.cA ^ this.state.bb;
		this.state.aa = this.state.cu ^ this.state.aa;
		this.state.aa = this.state.cf | this.state.aa;
		this.state.aa = this.state.ck ^ this.state.aa;
		this.state.cc = this.state.aa ^ this.state.cc;
		this.state.ae = this.state.cc ^ this.state.ae;
		// K is folded only now, so all the K-based widening above used its carried-in value. K has
		// no later reader in this pass.
		this.state.K = this.state.ae ^ this.state.K;
		this.state.cq = this.state.cq & (this.state.bn ^ 0xFFFFFFFF);
		this.state.aP = this.state.bn & this.state.aP;
		this.state.aP = this.state.bz & this.state.aP;
		this.state.bp = this.state.bn & (this.state.bp ^ 0xFFFFFFFF);
		this.state.bp = this.state.cv ^ this.state.bp;
		this.state.bp = this.state.bz & this.state.bp;
		this.state.bp = this.state.g ^ this.state.bp;
		this.state.bp = this.state.cf | this.state.bp;
		this.state.cr = this.state.bn & this.state.cr;
		this.state.cr = this.state.aT ^ this.state.cr;
		this.state.cr = this.state.bz & this.state.cr;
		this.state.cr = this.state.cq ^ this.state.cr;
		this.state.cr = this.state.cf | this.state.cr;
		this.state.cr = this.state.au ^ this.state.cr;
		// M is folded a second time, from the cr chain. M has no reader after this point, so the
		// change reaches the M block only on the next call.
		this.state.M = this.state.cr ^ this.state.M;
		this.state.cr = this.state.cf | this.state.bn;
		this.state.cr = this.state.bx ^ this.state.cr;
		this.state.cr = this.state.P | this.state.cr;
		this.state.cs = this.state.bn & (this.state.cs ^ 0xFFFFFFFF);
		this.state.cs = this.state.ai ^ this.state.cs;
		this.state.ai = this.state.l | this.state.bn;
		this.state.ai = this.state.cf | this.state.ai;
		this.state.ai = this.state.aQ ^ this.state.ai;
		this.state.cr = this.state.ai ^ this.state.cr;
		this.state.cr = this.state.bi & (this.state.cr ^ 0xFFFFFFFF);
		this.state.cr = this.state.cD ^ this.state.cr;
		// ay is folded and combined with G and cd into G | ay, ay ^ G, G & ~ay, ay & G and ay &
		// ~G. cq = G & ~ay, so G & ~cq is G & ay; with G = 0b1100 and ay = 0b1010, cq = 0b0100 and
		// G & ~cq = 0b1000.
		this.state.ay = this.state.cr ^ this.state.ay;
		this.state.cr = this.state.G | this.state.ay;
		this.state.cD = this.state.cd | this.state.cr;
		this.state.cr = this.state.cd | this.state.cr;
		this.state.cr = this.state.ay ^ this.state.cr;
		this.state.ai = this.state.ay ^ this.state.G;
		this.state.aQ = this.state.cd | this.state.ai;
		this.state.bx = this.state.ai & (this.state.cd ^ 0xFFFFFFFF);
		this.state.au = this.state.ai ^ this.state.cd;
		this.state.cq = this.state.G & (this.state.ay ^ 0xFFFFFFFF);
		this.state.aT = this.state.G & (this.state.cq ^ 0xFFFFFFFF);
		this.state.aT = this.state.cd | this.state.aT;
		this.state.aT = this.state.cq ^ this.state.aT;
		this.state.cB = this.state.cq ^ this.state.cB;
		this.state.bx = this.state.cq ^ this.state.bx;
		this.state.g = this.state.ay & this.state.G;
		this.state.g = this.state.g ^ this.state.cd;
		this.state.cv = this.state.ay & (this.state.G ^ 0xFFFFFFFF);
		this.state.ae = this.state.G | this.state.cv;
		this.state.aQ = this.state.ae ^ this.state.aQ;
		this.state.ae = this.state.ae & (this.state.cd ^ 0xFFFFFFFF);
		this.state.ae = this.state.ay ^ this.state.ae;
		this.state.cc = this.state.cd | this.state.cv;
		this.state.cc = this.state.ai ^ this.state.cc;
		this.state.ai = this.state.cv & (this.state.cd ^ 0xFFFFFFFF);
		this.state.ag = this.state.cv ^ this.state.ag;
		this.state.cp = this.state.bn & (this.state.cp ^ 0xFFFFFFFF);
		this.state.cp = this.state.bY ^ this.state.cp;
		this.state.cp = this.state.bz & (this.state.cp ^ 0xFFFFFFFF);
		this.state.cp = this.state.cs ^ this.state.cp;
		this.state.bp = this.state.cp ^ this.state.bp;
		// y is folded from the cp and bp terms. Each y-dependent value below is then masked by aI,
		// using the value folded in the ad block, either with & ~aI or with & aI.
		this.state.y = this.state.bp ^ this.state.y;
		this.state.cr = this.state.cr & (this.state.y ^ 0xFFFFFFFF);
		this.state.cr = this.state.au ^ this.state.cr;
		this.state.bp = this.state.bB & this.state.y;
		this.state.bp = this.state.aF ^ this.state.bp;
		this.state.bp = this.state.aI & (this.state.bp ^ 0xFFFFFFFF);
		this.state.ae = this.state.y | this.state.ae;
		this.state.aD = this.state.y & (this.state.aD ^ 0xFFFFFFFF);
		this.state.aD = this.state.aQ ^ this.state.aD;
		this.state.bB = this.state.bB & this.state.y;
		this.state.bB = this.state.cD ^ this.state.bB;
		this.state.bp = this.state.bB ^ this.state.bp;
		this.state.bB = this.state.cq & (this.state.y ^ 0xFFFFFFFF);
		this.state.bB = this.state.cq ^ this.state.bB;
		this.state.bB = this.state.aI & (this.state.bB ^ 0xFFFFFFFF);
		this.state.bB = this.state.aD ^ this.state.bB;
		this.state.cc = this.state.y & (this.state.cc ^ 0xFFFFFFFF);
		this.state.cc = this.state.au ^ this.state.cc;
		this.state.aF = this.state.y & (this.state.aF ^ 0xFFFFFFFF);
		this.state.aF = this.state.bx ^ this.state.aF;
		this.state.aF = this.state.aI & (this.state.aF ^ 0xFFFFFFFF);
		this.state.aF = this.state.ae ^ this.state.aF;
		this.state.cq = this.state.y & (this.state.cq ^ 0xFFFFFFFF);
		this.state.cq = this.state.ay ^ this.state.cq;
		this.state.cq = this.state.aI & (this.state.cq ^ 0xFFFFFFFF);
		this.state.cq = this.state.cr ^ this.state.cq;
		this.state.aT = this.state.aT ^ this.state.y;
		this.state.cr = this.state.y & (this.state.g ^ 0xFFFFFFFF);
		this.state.cr = this.state.ay ^ this.state.cr;
		this.state.cr = this.state.cr & this.state.aI;
		this.state.cr = this.state.aT ^ this.state.cr;
		this.state.g = this.state.y | this.state.g;
		this.state.g = this.state.au ^ this.state.g;
		this.state.g = this.state.aI & (this.state.g ^ 0xFFFFFFFF);
		this.state.au = this.state.G | this.state.y;
		this.state.ag = this.state.ag & this.state.y;
		this.state.ag = this.state.cB ^ this.state.ag;
		this.state.ag = this.state.aI & (this.state.ag ^ 0xFFFFFFFF);
		this.state.ag = this.state.cc ^ this.state.ag;
		this.state.cc = this.state.y & (this.state.G ^ 0xFFFFFFFF);
		this.state.ai = this.state.ai & this.state.y;
		this.state.ai = this.state.G ^ this.state.ai;
		this.state.g = this.state.ai ^ this.state.g;
		this.state.ai = this.state.y & (this.state.G ^ 0xFFFFFFFF);
		this.state.ct = this.state.bn & this.state.ct;
		this.state.ct = this.state.bG ^ this.state.ct;
		this.state.aP = this.state.ct ^ this.state.aP;
		this.state.aP = this.state.aP & (this.state.cf ^ 0xFFFFFFFF);
		this.state.am = this.state.bn & (this.state.am ^ 0xFFFFFFFF);
		this.state.am = this.state.cl ^ this.state.am;
		this.state.cm = this.state.am ^ this.state.cm;
		this.state.aP = this.state.cm ^ this.state.aP;
		// aP takes the S value left by the bs block. bs is then rewritten from S, and the bk, at
		// and aR chain goes on to fold into bl.
		this.state.aP = this.state.aP ^ this.state.S;
		this.state.bs = this.state.S & (this.state.bs ^ 0xFFFFFFFF);
		this.state.bs = this.state.aY ^ this.state.bs;
		this.state.bk = this.state.bs ^ this.state.bk;
		this.state.at = this.state.bk ^ this.state.at;
		this.state.aR = this.state.at ^ this.state.aR;
		// bl is folded and paired with j, bE and al. Intermediates such as aR = j & ~bl, bk = bl &
		// j and aW = bl & ~j are each read several times before being overwritten, so the line
		// order decides which version each reader sees.
		this.state.bl = this.state.aR ^ this.state.bl;
		this.state.aR = this.state.j & (this.state.bl ^ 0xFFFFFFFF);
		this.state.at = this.state.bE & this.state.aR;

		this.state.bk = this.state.bl & this.state.j;
		this.state.aY = this.state.bE & this.state.bk;
		this.state.aY = this.state.aR ^ this.state.aY;
		this.state.aY = this.state.al | this.state.aY;
		this.state.aR = this.state.j | this.state.bl;
		this.state.aR = this.state.bE & (this.state.aR ^ 0xFFFFFFFF);
		this.state.aR = this.state.aR & this.state.al;
		this.state.aR = this.state.aW ^ this.state.aR;
		this.state.aW = this.state.bl & (this.state.j ^ 0xFFFFFFFF);
		this.state.S = this.state.bE & this.state.aW;
		this.state.S = this.state.aW ^ this.state.S;
		this.state.S = this.state.S & this.state.al;
		this.state.at = this.state.aW ^ this.state.at;
		this.state.cm = this.state.al | this.state.at;
		this.state.at = this.state.at & this.state.al;
		// aW = j | (bl & ~j) reduces to j | bl, and the XOR with bE that follows gives (j | bl) ^
		// bE. With j = 0b1100, bl = 0b1010 and bE = 0b0110, the steps give 0b1110 and then 0b1000.
		this.state.aW = this.state.j | this.state.aW;
		this.state.am = this.state.bE & this.state.aW;
		this.state.am = this.state.bk ^ this.state.am;
		this.state.at = this.state.am ^ this.state.at;
		this.state.aW = this.state.aW ^ this.state.bE;
		this.state.aW = this.state.al & this.state.aW;
		this.state.aW = this.state.bM ^ this.state.aW;
		this.state.aW = this.state.aL & (this.state.aW ^ 0xFFFFFFFF);
		this.state.bM = this.state.bl & (this.state.al ^ 0xFFFFFFFF);
		this.state.bM = this.state.bS ^ this.state.bM;
		this.state.bM = this.state.aL & (this.state.bM ^ 0xFFFFFFFF);
		this.state.bM = this.state.at ^ this.state.bM;
		this.state.bM = this.state.bM & (this.state.bi ^ 0xFFFFFFFF);
		this.state.at = this.state.bl ^ this.state.j;
		this.state.bO = this.state.at ^ this.state.bO;
		this.state.bO = this.state.aL & this.state.bO;
		this.state.bO = this.state.aR ^ this.state.bO;
		this.state.aR = this.state.bE & (this.state.at ^ 0xFFFFFFFF);
		this.state.aR = this.state.j ^ this.state.aR;
		this.state.bS = this.state.al | this.state.aR;
		this.state.aR = this.state.al | this.state.aR;
		this.state.am = this.state.bE & (this.state.at ^ 0xFFFFFFFF);
		this.state.am = this.state.bl ^ this.state.am;
		this.state.aR = this.state.am ^ this.state.aR;
		this.state.aR = this.state.aL & (this.state.aR ^ 0xFFFFFFFF);
		this.state.aR = this.state.cm ^ this.state.aR;
		this.state.aR = this.state.aR & (this.state.bi ^ 0xFFFFFFFF);
		this.state.cm = this.state.bE & (this.state.at ^ 0xFFFFFFFF);
		this.state.cm = this.state.al | this.state.cm;
		this.state.bk = this.state.bE & (this.state.bl ^ 0xFFFFFFFF);
		this.state.bk = this.state.at ^ this.state.bk;
		this.state.bk = this.state.bk ^ this.state.al;
		// bI picks up bl here, joining the bE & ~j value kept aside when j was folded. This bI
		// then enters aY and t, and from there E and O.
		this.state.bI = this.state.bl ^ this.state.bI;
		this.state.aY = this.state.bI ^ this.state.aY;
		this.state.t = this.state.aY ^ this.state.t;
		this.state.aR = this.state.t ^ this.state.aR;
		// E is folded and immediately clears r in every lane where E is 1; r still holds w ^ (o &
		// cF) from the o step.
		this.state.E = this.state.aR ^ this.state.E;
		this.state.r = this.state.r & (this.state.E ^ 0xFFFFFFFF);
		this.state.aR = this.state.aL & this.state.bI;
		this.state.aR = this.state.bk ^ this.state.aR;
		this.state.bM = this.state.aR ^ this.state.bM;
		// O is folded and paired with y and G: bk = O & ~y, and t, aY and cB are then masked by
		// ~G. With O = 0b1100, y = 0b1010 and G = 0b0110: bk = 0b0100 and t = 0.
		this.state.O = this.state.bM ^ this.state.O;
		this.state.bM = this.state.O ^ this.state.y;
		this.state.aR = this.state.G | this.state.O;
		this.state.aR = this.state.bM ^ this.state.aR;
		this.state.bk = this.state.O & (this.state.y ^ 0xFFFFFFFF);
		this.state.t = this.state.bk & (this.state.G ^ 0xFFFFFFFF);
		this.state.aY = this.state.bk & (this.state.G ^ 0xFFFFFFFF);
		this.state.cl = this.state.y | this.state.bk;
		this.state.ct = this.state.cl & (this.state.G ^ 0xFFFFFFFF);
		this.state.bG = this.state.cl & (this.state.G ^ 0xFFFFFFFF);
		this.state.bG = this.state.y ^ this.state.bG;
		this.state.ai = this.state.bk ^ this.state.ai;
		this.state.cB = this.state.bk & (this.state.G ^ 0xFFFFFFFF);
		this.state.cB = this.state.y ^ this.state.cB;
		this.state.aT = this.state.O | this.state.y;
		this.state.au = this.state.aT ^ this.state.au;
		this.state.aT = this.state.O & (this.state.G ^ 0xFFFFFFFF);
		this.state.ae = this.state.y & (this.state.O ^ 0xFFFFFFFF);
		this.state.aY = this.state.ae ^ this.state.aY;
		// ae = y & ~O, so bx = y & ~ae reduces to y & O; aQ = O ^ (O & ~G) likewise reduces to O &
		// G. With O = 0b1100, y = 0b1010 and G = 0b0110: ae = 0b0010, bx = 0b1000, aQ = 0b0100.
		this.state.bx = this.state.y & (this.state.ae ^ 0xFFFFFFFF);
		this.state.ct = this.state.bx ^ this.state.ct;
		this.state.aD = this.state.G | this.state.bx;
		this.state.aD = this.state.ae ^ this.state.aD;
		this.state.cD = this.state.ae & (this.state.G ^ 0xFFFFFFFF);
		this.state.cD = this.state.cl ^ this.state.cD;
		this.state.cl = this.state.ae ^ this.state.G;
		this.state.aQ = this.state.O & (this.state.G ^ 0xFFFFFFFF);
		this.state.aQ = this.state.O ^ this.state.aQ;
		this.state.cp = this.state.O & this.state.y;
		this.state.cp = this.state.cp & (this.state.G ^ 0xFFFFFFFF);
		this.state.cp = this.state.bx ^ this.state.cp;
		this.state.bS = this.state.bI ^ this.state.bS;
		this.state.bS = this.state.aL & this.state.bS;
		this.state.cm = this.state.bI ^ this.state.cm;
		this.state.bS = this.state.cm ^ this.state.bS;
		this.state.bS = this.state.bS | this.state.bi;
		this.state.bS = this.state.bO ^ this.state.bS;
		// m is folded from the bi-gated bS chain and not read anywhere in this pass.
		this.state.m = this.state.bS ^ this.state.m;
		this.state.bS = this.state.bE & this.state.bl;
		this.state.bS = this.state.at ^ this.state.bS;
		this.state.at = this.state.al & this.state.bS;
		this.state.at = this.state.bI ^ this.state.at;
		this.state.aW = this.state.at ^ this.state.aW;
		this.state.bS = this.state.al & (this.state.bS ^ 0xFFFFFFFF);
		this.state.bS = this.state.am ^ this.state.bS;
		this.state.bS = this.state.aL & this.state.bS;
		this.state.bS = this.state.S ^ this.state.bS;
		this.state.bS = this.state.bi | this.state.bS;
		this.state.bS = this.state.aW ^ this.state.bS;
		// A is folded from the final bS chain. The remaining steps pair A with e, Y, cy, bJ, cz
		// and cE from the Y fold, and gate the results with the second Q and the new bu.
		this.state.A = this.state.bS ^ this.state.A;
		this.state.bS = this.state.A & this.state.e;
		// A & e followed by an XOR with e leaves e & ~A. With e = 0b1010 and A = 0b0110 the steps
		// give 0b0010 and then 0b1000.
		this.state.bS = this.state.e ^ this.state.bS;
		this.state.bS = this.state.Q & (this.state.bS ^ 0xFFFFFFFF);
		this.state.aW = this.state.A & this.state.cy;
		this.state.aW = this.state.e ^ this.state.aW;
		this.state.S = this.state.Q & (this.state.aW ^ 0xFFFFFFFF);
		this.state.aW = this.state.Q & (this.state.aW ^ 0xFFFFFFFF);
		this.state.am = this.state.e ^ this.state.A;
		this.state.am = this.state.Q & (this.state.am ^ 0xFFFFFFFF);
		this.state.at = this.state.A & this.state.bJ;
		this.state.at = this.state.bJ ^ this.state.at;
		this.state.bI = this.state.Q & (this.state.A ^ 0xFFFFFFFF);
		this.state.bO = this.state.A & this.state.e;
		this.state.bO = this.state.cE ^ this.state.bO;
		this.state.bO = this.state.Q & (this.state.bO ^ 0xFFFFFFFF);
		this.state.cm = this.state.A & (this.state.cy ^ 0xFFFFFFFF);
		this.state.cm = this.state.cz ^ this.state.cm;
		this.state.bI = this.state.cm ^ this.state.bI;
		this.state.bS = this.state.cm ^ this.state.bS;
		this.state.bS = this.state.bS & (this.state.bu ^ 0xFFFFFFFF);
		this.state.cm = this.state.A & (this.state.e ^ 0xFFFFFFFF);
		this.state.cm = this.state.cz ^ this.state.cm;
		this.state.cm = this.state.Q & this.state.cm;
		this.state.bx = this.state.A & this.state.cz;
		this.state.bx = this.state.cz ^ this.state.bx;
		this.state.cs = this.state.A & (this.state.cz ^ 0xFFFFFFFF);
		this.state.cs = this.state.Y ^ this.state.cs;
		this.state.am = this.state.cs ^ this.state.am;
		this.state.am = this.state.am & (this.state.bu ^ 0xFFFFFFFF);
		// aq still holds e | Y from the Y fold, so this step yields A & ~(e | Y) before Q and bu
		// are applied. With A = 0b1111, e = 0b1010 and Y = 0b1100 the result is 0b0001.
		this.state.aq = this.state.A & (this.state.aq ^ 0xFFFFFFFF);
		this.state.aq = this.state.aq & (this.state.Q ^ 0xFFFFFFFF);
		this.state.aq = this.state.bu | this.state.aq;
		this.state.aq = this.state.bI ^ this.state.aq;
		this.state.bI = this.state.A & this.state.Y;
		this.state.bI = this.state.cE ^ this.state.bI;
		this.state.bI = this.state.Q & (this.state.bI ^ 0xFFFFFFFF);
		this.state.cs = this.state.A & this.state.e;
		this.state.cs = this.state.Q & (this.state.cs ^ 0xFFFFFFFF);
		// cs ends the pass holding (bJ & ~A) ^ (Q & ~(A & e)), masked by ~bu. The next call reads
		// this value in cs = bn & ~cs before assigning cs, so it is part of the carried state.
		this.state.cs = this.state.at ^ this.state.cs;
		this.state.cs = this.state.cs & (this.state.bu ^ 0xFFFFFFFF);
		this.state.cv = this.state.A & (this.state.cz ^ 0xFFFFFFFF);
		this.state.cv = this.state.e ^ this.state.cv;
		// b becomes (e ^ (A & ~cz)) ^ (Q & ~cy), the Q term having been stored in b earlier, and
		// aw then takes b XORed in. The next call reads b when building cc and aw in aw = bn & aw
		// before rewriting either.
		this.state.b = this.state.cv ^ this.state.b;
		this.state.aw = this.state.b ^ this.state.aw;
	}

  /**
   * Passes state to the private constructor, so the engine stores that same reference and every
   * permute call rewrites that object in place.
   */
  public BitsliceEngine(zzbx state, AccessTag accessTag)
  {
    this(state);
  }
}
