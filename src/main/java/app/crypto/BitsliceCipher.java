/*
 * Runs a fixed, branch-free network of AND, OR, XOR and NOT steps over the integer fields of a
 * zzbx object that the caller supplies. The public constructor passes the object to the private
 * one, which keeps the reference. permute then works through the fields from top to bottom, and
 * each step reads values written by earlier steps in the same call, so the order of the statements
 * is part of the result. Every field the network writes keeps its new value after the call.
 * Several fields are read before they are first written, so each call starts from whatever the
 * previous call or the caller left behind.
 */
package app.crypto;

import com.google.android.gms.internal.zzbx;

/**
 * Wraps one zzbx instance and rewrites its fields on every permute call. The instance comes from
 * the caller and is changed in place, so anyone else holding it sees the new values. No step takes
 * a lock. Two calls running at once on the same instance can interleave their read-modify-write
 * steps and leave a mix of both.
 */
public final class BitsliceCipher implements BlockCipher {
    /**
     * Assigned only in the constructor. permute reads it once into a local and never reassigns
     * it.
     */
    private zzbx state;

    /**
     * There is no null check. A null state is accepted here and fails only later, with a
     * NullPointerException at the first field access in permute.
     */
    private BitsliceCipher(zzbx state) {
        this.state = state;
    }

    /**
     * Builds every instance from outside the class by passing the state straight to the private
     * constructor, so the caller and this object share the same zzbx.
     */
    public BitsliceCipher(zzbx state, AccessTag token) {
        this(state);
    }

    /**
     * Mixes the fields of the shared state in place through a fixed network of
     * boolean operations. The byte arrays are neither read nor written here.
     */
    @Override
    public final void permute(byte[] input, byte[] output) {
        // The state field is not reassigned inside permute, so this local names the same object
        // for the whole call, and every write below lands in the caller's zzbx.
        zzbx st = this.state;
        // ce and bq are read here before this call assigns them, so their values come from the
        // caller or from the previous permute. The same holds for other fields used before their
        // first assignment in the method, such as bR, bL and aq.
        st.ce ^= st.bq;
        st.ce ^= st.z;
        // bS takes ce only after both XORs above, so it absorbs bq ^ z on top of the incoming ce;
        // moving this line up would leave those terms out.
        st.bS ^= st.ce;
        st.br &= st.z;
        st.br ^= st.bU;
        // br was finished above with the old bU before bU is overwritten here; swapping the two
        // lines would feed b ^ ad into br instead.
        st.bU = st.b ^ st.ad;
        st.ce = st.bU ^ st.N;
        // OR followed by XOR with the same operand leaves N & ~bU. With N = 1100 and bU = 1010 in
        // binary, N | bU = 1110, and 1110 ^ 1010 = 0100, which is 1100 & 0101.
        st.bq = st.N | st.bU;
        st.bq ^= st.bU;
        st.av ^= st.bq;
        st.bq = st.N | st.bU;
        // x ^ -1 flips every bit, the same as ~x, so this keeps only the bits of bq where al is 0.
        // With bq = 1110 and al = 0011 in the low four bits, bq becomes 1100.
        st.bq &= st.al ^ -1;
        st.bq ^= st.bZ;
        st.bP ^= st.bq;
        // bq is reused as scratch. Its previous value has already been folded into av and bP, so
        // overwriting it here loses nothing the network still reads.
        st.bq = st.b & (st.N ^ -1);
        st.bq ^= st.ad;
        st.bq |= st.al;
        st.bq ^= st.bI;
        st.bq |= st.V;
        st.bq ^= st.av;
        // av is rebuilt from b, r and z, after bq consumed the old value one line earlier. bR on
        // the line after next is still the incoming value, because bR is first assigned a few
        // lines below.
        st.av = st.b ^ st.r;
        st.av &= st.z;
        st.av ^= st.bR;
        st.av = st.al & (st.av ^ -1);
        st.av ^= st.br;
        st.aV ^= st.av;
        // A absorbs the new aV, and only then are aV and av reused to hold A & ~Q and Q | A, so
        // both depend on the updated A.
        st.A ^= st.aV;
        st.aV = st.A & (st.Q ^ -1);
        st.av = st.Q | st.A;
        st.bR = st.ad & st.b;
        st.bI = st.bR & st.al;
        st.bI ^= st.bL;
        st.bI &= st.V ^ -1;
        st.bF ^= st.bR;
        st.as ^= st.bF;
        st.as |= st.V;
        st.bF = st.bR & (st.N ^ -1);
        st.bF ^= st.bU;
        st.bF |= st.al;
        st.bF ^= st.ce;
        st.aH ^= st.bF;
        st.aH |= st.F;
        st.aH ^= st.au;
        st.ag ^= st.aH;
        // aH and au were read by the XORs just above and are now replaced by masks of Q and A
        // against the new ag.
        st.aH = st.Q & (st.ag ^ -1);
        st.au = st.A & (st.ag ^ -1);
        st.bF = st.N | st.bR;
        st.bF ^= st.aN;
        st.aN = st.bR & (st.N ^ -1);
        st.aN ^= st.bR;
        st.bU = st.aN & (st.al ^ -1);
        st.bU ^= st.aL;
        st.bI ^= st.bU;
        st.bI |= st.F;
        st.bI ^= st.bq;
        // ai changes here, and the following block uses the new ai as a selector together with g,
        // M and o. Any statement that reads ai must stay below this line to see the same value.
        st.ai ^= st.bI;
        st.bI = st.g & st.ai;
        st.bq = st.g & (st.ai ^ -1);
        st.bq &= st.o;
        st.bq ^= st.ai;
        st.bh ^= st.ai;
        // aL and bU both receive g & (ai & ~M). aL is later ORed with E, while bU goes on to be
        // XORed with ai and masked by o.
        st.bU = st.ai & (st.M ^ -1);
        st.aL = st.g & st.bU;
        st.bU = st.g & st.bU;
        st.bU ^= st.ai;
        st.cf ^= st.bU;
        st.bU = st.bU & (st.o ^ -1);
        st.bU ^= st.ai;
        st.bL = st.M & (st.ai ^ -1);
        st.bZ = st.g & st.bL;
        st.bZ ^= st.bL;
        st.bZ &= (st.o ^ -1);
        st.bL = st.g & st.bL;
        st.bL = st.o & (st.bL ^ -1);
        st.bL ^= st.bh;
        st.bh = st.M | st.ai;
        st.bc = st.g & (st.bh ^ -1);
        st.bI ^= st.bh;
        st.bI = st.o & (st.bI ^ -1);
        st.bC = st.bh & (st.ai ^ -1);
        st.bC = st.g & (st.bC ^ -1);
        st.bC ^= st.bh;
        st.bh = st.M & st.ai;
        st.aT = st.bh ^ st.g;
        st.aT |= st.o;
        st.be = st.ai & (st.bh ^ -1);
        st.bg = st.g & (st.be ^ -1);
        st.ao = st.bg & st.o;
        st.bg = st.o | st.bg;
        st.bg ^= st.cd;
        st.be = st.g & (st.be ^ -1);
        st.be ^= st.bh;
        st.aT ^= st.be;
        st.aO ^= st.bh;
        st.aO &= st.o;
        st.aO ^= st.cd;
        // cd can be overwritten now because both of its earlier readers, bg and aO, have already
        // taken the old value.
        st.cd = st.M ^ st.ai;
        st.bG = (st.cd ^ -1) & st.g;
        st.bG ^= st.bh;
        st.bI ^= st.bG;
        st.cd ^= st.g;
        st.ao ^= st.cd;
        st.cb ^= st.aN;
        st.cb |= st.V;
        st.cb ^= st.bf;
        st.cb &= st.F ^ -1;
        st.cb ^= st.bP;
        st.k ^= st.cb;
        // bR still holds ad & b from earlier, and neither ad nor b has changed since, so this
        // yields ad & ~b. With ad = 1100 and b = 1010, ad & b = 1000, its inverse keeps 0111, and
        // ad & 0111 = 0100.
        st.bR = st.ad & (st.bR ^ -1);
        st.bR |= st.N;
        st.bR ^= st.bY;
        st.bY = st.al & (st.bR ^ -1);
        st.bY ^= st.ce;
        st.am ^= st.bY;
        st.bR &= st.al ^ -1;
        st.bR ^= st.bF;
        st.as ^= st.bR;
        st.as &= st.F ^ -1;
        st.as ^= st.am;
        // i is updated here, and the next lines split it against G. am, bY and cb all get i & G,
        // as and bP get i & ~G, and bR and bF both get am & ~y.
        st.i ^= st.as;
        st.as = st.i & (st.G ^ -1);
        st.am = st.i & st.G;
        st.bR = st.am & (st.y ^ -1);
        st.bF = st.am & (st.y ^ -1);
        st.bY = st.i & st.G;
        // (i & ~G) ^ G equals i | G. With i = 1100 and G = 1010, i & ~G = 0100 and 0100 ^ 1010 =
        // 1110.
        st.ce = st.i & (st.G ^ -1);
        st.ce ^= st.G;
        st.cb = st.i & st.G;
        st.bP = st.i & (st.G ^ -1);
        st.bf = st.j & (st.b ^ -1);
        st.bw ^= st.bf;
        st.bw &= st.al ^ -1;
        st.bw ^= st.br;
        st.bV ^= st.bw;
        // E is updated from bV, and every later use of E in this call, starting with the ORs into
        // aL, bC and bZ, sees the new value.
        st.E ^= st.bV;
        st.aL |= st.E;
        st.aL ^= st.bq;
        st.bC |= st.E;
        st.bC ^= st.be;
        st.bZ |= st.E;
        st.bZ ^= st.aT;
        st.bN ^= st.E;
        st.aT = st.a | st.E;
        // aT is a | E, so masking it with ~E leaves a & ~E. With a = 1100 and E = 1010, aT = 1110
        // and be = 0100.
        st.be = st.aT & (st.E ^ -1);
        st.bq = st.ac & (st.be ^ -1);
        st.bq ^= st.a;
        st.bV = st.ac & (st.aT ^ -1);
        st.bV ^= st.aT;
        st.bw = st.ac & (st.aT ^ -1);
        st.br = st.a & st.E;
        st.aN = st.ac & st.br;
        st.aN ^= st.a;
        st.cd = st.ac & st.br;
        st.bG = st.ac & st.br;
        st.bG ^= st.E;
        st.aD = st.a & (st.E ^ -1);
        st.bw ^= st.aD;
        st.bp = st.ac & st.aD;
        st.az = st.aD ^ st.ac;
        st.aJ = st.ac & st.aD;
        st.aJ ^= st.E;
        st.aS = st.ac & st.aD;
        st.ch = st.ac & st.aD;
        st.ch ^= st.br;
        st.aD = st.ac & st.aD;
        st.bh = st.bh & (st.E ^ -1);
        st.bh ^= st.bc;
        st.bc = st.ac & st.E;
        st.bc ^= st.br;
        st.ci = st.E & (st.a ^ -1);
        st.bp ^= st.ci;
        // bp has already taken ci, so ci can be narrowed to ac & ci here without changing bp.
        st.ci = st.ac & st.ci;
        st.bI |= st.E;
        st.bI ^= st.bL;
        st.bL = st.ac & st.E;
        st.bL ^= st.a;
        st.cf &= st.E ^ -1;
        st.cf ^= st.aO;
        st.bg &= st.E ^ -1;
        st.bg ^= st.ao;
        st.ao = st.a ^ st.E;
        st.aO = st.ac & (st.ao ^ -1);
        st.ci ^= st.ao;
        st.aS ^= st.ao;
        st.ao = st.ac & (st.ao ^ -1);
        st.ao = st.a ^ st.ao;
        st.bU &= st.E ^ -1;
        st.bU ^= st.aF;
        st.ap ^= st.bf;
        st.bs ^= st.ap;
        st.aR ^= st.bs;
        st.aR = st.H & (st.aR ^ -1);
        st.aR ^= st.n;
        st.O ^= st.aR;
        st.aR = st.y & (st.O ^ -1);
        st.n = st.y & (st.O ^ -1);
        st.bs = st.O | st.y;
        st.ap = st.O | st.y;
        st.bf = st.r | st.b;
        st.bf ^= st.b;
        st.bf &= st.z;
        st.bf ^= st.ca;
        st.aM ^= st.bf;
        st.aM = st.H & (st.aM ^ -1);
        st.aM ^= st.bS;
        st.m ^= st.aM;
        // c is still the incoming value here; it is updated only at the XOR with aw much further
        // down.
        st.ba &= st.c ^ -1;
        st.ba ^= st.bJ;
        st.aC ^= st.ba;
        st.aC |= st.ae;
        st.aC ^= st.bu;
        // L is updated once and then masks the run of updates below, which mostly follow the
        // pattern field = L & field or L & ~field, then an XOR with a partner field.
        st.L ^= st.aC;
        // aq is read before any write in this call, so its value carries over from the caller or
        // the previous call.
        st.aq = st.L & st.aq;
        st.aq ^= st.s;
        st.aq |= st.aj;
        st.s = st.L & st.ax;
        st.s ^= st.an;
        st.s |= st.bA;
        st.bK = st.L & st.bK;
        st.bK ^= st.aQ;
        st.aA = st.L & (st.aA ^ -1);
        st.aA ^= st.by;
        st.aw = st.L & st.aw;
        st.aw ^= st.ay;
        st.aw |= st.aj;
        st.ay = st.L & (st.bo ^ -1);
        st.ay ^= st.aB;
        st.s ^= st.ay;
        st.ax = st.L & st.ax;
        st.ax ^= st.bO;
        st.ax |= st.bA;
        st.bv = st.L & st.bv;
        st.bv ^= st.at;
        st.bv &= st.aj ^ -1;
        st.aG = st.L & (st.aG ^ -1);
        st.aG ^= st.ar;
        st.aq ^= st.aG;
        // q takes the combined aq. The block that follows mixes q with G, i, y and a, and several
        // fields there are scratch that is overwritten and read again within a few lines.
        st.q ^= st.aq;
        st.aq = st.G & st.q;
        st.cb ^= st.aq;
        st.cb |= st.y;
        st.aG = st.G & (st.aq ^ -1);
        st.aG = st.i & (st.aG ^ -1);
        st.aG ^= st.aq;
        st.ar = st.i & st.aq;
        st.at = st.i & st.q;
        st.bO = st.at & (st.y ^ -1);
        st.bO ^= st.ce;
        st.at |= st.y;
        st.ay = st.G & (st.q ^ -1);
        st.ay ^= st.i;
        st.bF ^= st.ay;
        st.bF &= st.a ^ -1;
        st.aB = st.q & (st.G ^ -1);
        st.by = st.i & st.aB;
        st.by ^= st.aq;
        st.by |= st.y;
        st.by ^= st.aG;
        st.bY ^= st.aB;
        st.aG = st.bY & (st.y ^ -1);
        st.aG ^= st.as;
        st.aG = st.aG & (st.a ^ -1);
        st.aG = st.bO ^ st.aG;
        st.bY = st.y & (st.bY ^ -1);
        st.bY ^= st.as;
        st.bY |= st.a;
        st.bO = st.aB & (st.a ^ -1);
        st.aB |= st.y;
        st.aq = st.q | st.G;
        st.aQ = st.aq ^ st.i;
        st.cb ^= st.aQ;
        st.aQ = st.aq & (st.G ^ -1);
        st.bP ^= st.aQ;
        st.an = st.bP | st.y;
        st.an ^= st.am;
        st.an &= st.a ^ -1;
        st.bP |= st.y;
        st.bP ^= st.ay;
        st.bY ^= st.bP;
        st.bP = st.i & (st.aq ^ -1);
        st.bP ^= st.aq;
        st.bP = st.y & (st.bP ^ -1);
        st.bP ^= st.ce;
        st.bO ^= st.bP;
        st.bP = st.q ^ st.G;
        st.ce = st.i & st.bP;
        st.ce ^= st.aQ;
        st.aB ^= st.ce;
        st.aB &= st.a ^ -1;
        st.aB ^= st.by;
        st.at ^= st.bP;
        st.bF ^= st.at;
        st.bR ^= st.bP;
        st.bR |= st.a;
        st.bR ^= st.cb;
        st.ar ^= st.bP;
        st.ar &= st.y;
        st.ar ^= st.as;
        st.an ^= st.ar;
        st.bl = st.L & st.bl;
        st.bl ^= st.bB;
        st.ax ^= st.bl;
        st.bo = st.L & (st.bo ^ -1);
        st.bo ^= st.bD;
        st.bo |= st.bA;
        st.bd = st.L & (st.bd ^ -1);
        st.bd ^= st.bk;
        st.bd &= st.aj ^ -1;
        st.bd ^= st.aA;
        st.w ^= st.bd;
        // The new w gates bh, aL, bC and cf in the next lines, and each gated value is XORed with
        // a partner and then into D, H, Z or ad.
        st.bh = st.w & (st.bh ^ -1);
        st.bh ^= st.bg;
        st.D ^= st.bh;
        st.aL &= st.w;
        st.aL ^= st.bU;
        st.H ^= st.aL;
        st.bC = st.w & (st.bC ^ -1);
        st.bC ^= st.bI;
        st.Z ^= st.bC;
        st.cf = st.w & (st.cf ^ -1);
        st.cf ^= st.bZ;
        st.ad ^= st.cf;
        st.bn = st.L & (st.bn ^ -1);
        st.bn ^= st.bM;
        st.bo ^= st.bn;
        st.bn = st.ah & st.bo;
        st.bn ^= st.ax;
        // ak changes here, and the lines below mask many terms built from a, ac and E with ~ak,
        // then with M and U.
        st.ak ^= st.bn;
        st.bn = st.ch & (st.ak ^ -1);
        st.bn ^= st.ao;
        st.bn = st.M & (st.bn ^ -1);
        st.ao = st.bq & (st.ak ^ -1);
        st.ao ^= st.bG;
        st.aT &= st.ak ^ -1;
        st.aT ^= st.aN;
        st.aT = st.M & (st.aT ^ -1);
        st.aJ &= st.ak ^ -1;
        st.aJ ^= st.bq;
        st.aN = st.ak & (st.bp ^ -1);
        st.aN ^= st.br;
        st.bV &= st.ak ^ -1;
        st.bV ^= st.E;
        st.aT ^= st.bV;
        st.aT |= st.U;
        st.bV = st.bq & (st.ak ^ -1);
        st.bV ^= st.ch;
        st.bV &= st.M;
        st.bL = st.ak | st.bL;
        st.bL ^= st.az;
        st.bV ^= st.bL;
        st.aT ^= st.bV;
        st.l ^= st.aT;
        st.an &= st.ak ^ -1;
        st.an ^= st.bY;
        // F is updated and immediately combined with ad: aT and az both come out as F & ~ad, bL
        // and bM as ad & ~F, and bG as F ^ ad.
        st.F ^= st.an;
        st.an = st.F | st.ad;
        st.aT = st.an & (st.ad ^ -1);
        st.bV = st.ad & st.F;
        st.bL = st.ad & (st.bV ^ -1);
        st.az = st.F & (st.ad ^ -1);
        st.bG = st.F ^ st.ad;
        st.bM = st.ad & (st.F ^ -1);
        st.aS &= st.ak ^ -1;
        st.aS ^= st.be;
        st.be = st.ak | st.ci;
        st.be ^= st.bw;
        st.be = st.M & (st.be ^ -1);
        st.be ^= st.aJ;
        st.aG = st.ak | st.aG;
        st.aG ^= st.bF;
        st.aG ^= st.bA;
        st.bF = st.ak & (st.a ^ -1);
        st.bF ^= st.ch;
        st.bF &= st.M;
        st.bF ^= st.aN;
        st.bF |= st.U;
        st.bF ^= st.be;
        st.j ^= st.bF;
        st.cd &= st.ak ^ -1;
        st.cd ^= st.aD;
        st.cd = st.M & (st.cd ^ -1);
        st.cd ^= st.ao;
        st.bc = st.ak | st.bc;
        st.bc ^= st.bp;
        st.bn ^= st.bc;
        st.aB = st.ak & (st.aB ^ -1);
        st.aB ^= st.bY;
        st.B ^= st.aB;
        st.aB = st.a & (st.ak ^ -1);
        st.aB ^= st.bN;
        st.aB = st.M & (st.aB ^ -1);
        st.bO &= st.ak ^ -1;
        st.bO ^= st.bR;
        st.P ^= st.bO;
        // bO, bR, bY, bp and ao all receive H & P. bN gets H & ~P, and bc gets (H & ~P) ^ P, which
        // equals H | P: H = 1100 and P = 1010 give 0100 ^ 1010 = 1110.
        st.bO = st.H & st.P;
        st.bR = st.H & st.P;
        st.bN = st.H & (st.P ^ -1);
        st.bY = st.H & st.P;
        st.bc = st.H & (st.P ^ -1);
        st.bc ^= st.P;
        st.bp = st.H & st.P;
        st.ao = st.H & st.P;
        st.bq = st.ak | st.bq;
        st.bq ^= st.aO;
        st.aB ^= st.bq;
        st.aB &= st.U ^ -1;
        st.aB ^= st.cd;
        st.aj ^= st.aB;
        st.aB = st.aj ^ st.F;
        st.br = st.ak | st.br;
        st.br ^= st.ci;
        st.br = st.M & (st.br ^ -1);
        st.br ^= st.aS;
        st.br |= st.U;
        st.br ^= st.bn;
        st.br ^= st.ah;
        st.bo |= st.ah;
        st.bo ^= st.ax;
        st.aa ^= st.bo;
        // The earlier bo value already went into aa, so bo is rebuilt as (K & ~(C | aa)) ^ aa.
        // With C = 0001, aa = 0010 and K = 1111, this is 1100 ^ 0010 = 1110.
        st.bo = st.C | st.aa;
        st.bo = st.K & (st.bo ^ -1);
        st.bo ^= st.aa;
        st.ax = st.aa & (st.C ^ -1);
        st.bn = st.aa & (st.ax ^ -1);
        st.aS = st.S | st.bn;
        st.ci = st.K & st.ax;
        st.ci ^= st.ax;
        st.bW = st.ax ^ st.bW;
        st.bW &= st.S ^ -1;
        st.bW ^= st.bt;
        st.bW = st.g & st.bW;
        st.cd = st.K & st.ax;
        st.bz = st.ax ^ st.bz;
        st.bW = st.bz ^ st.bW;
        st.bW &= st.ai ^ -1;
        st.bz = st.K & (st.aa ^ -1);
        st.aY = st.aa ^ st.aY;
        st.aY &= st.S ^ -1;
        st.aY ^= st.aa;
        st.aY = st.g & st.aY;
        st.aY ^= st.bo;
        st.aY |= st.ai;
        st.bo = st.aa & (st.S ^ -1);
        st.bo ^= st.ci;
        st.bo = st.g & st.bo;
        st.bo ^= st.bi;
        st.bo |= st.ai;
        st.bi = st.C & (st.aa ^ -1);
        st.bq = st.K & (st.bi ^ -1);
        st.bq ^= st.aa;
        st.bq |= st.S;
        st.bq ^= st.cd;
        st.bq = st.g & st.bq;
        st.cd = st.K & (st.bi ^ -1);
        st.cd &= st.S ^ -1;
        st.aO = st.bi & (st.S ^ -1);
        st.bi = st.K & st.bi;
        st.bi ^= st.C;
        st.bi &= st.S;
        st.bi = st.g & (st.bi ^ -1);
        st.aD = st.C & st.aa;
        st.bF = st.K & st.aD;
        st.bF ^= st.aa;
        st.bF &= st.S ^ -1;
        st.bF ^= st.ci;
        st.bF = st.g & (st.bF ^ -1);
        st.aD ^= st.K;
        st.aD &= st.S;
        st.aD ^= st.bt;
        st.aD = st.g & st.aD;
        st.bt = st.C ^ st.aa;
        st.ci = st.K & (st.bt ^ -1);
        st.ci ^= st.bn;
        st.aS ^= st.ci;
        st.aD ^= st.aS;
        st.aS = st.bt ^ st.K;
        st.ci = st.aS ^ st.S;
        st.bi ^= st.ci;
        st.aY ^= st.bi;
        st.d ^= st.aY;
        // d was updated on the previous line, so bc is narrowed with the new d.
        st.bc &= st.d ^ -1;
        st.aY = st.d & st.H;
        st.bz ^= st.bt;
        st.cd ^= st.bz;
        st.bF ^= st.cd;
        st.bo ^= st.bF;
        st.f ^= st.bo;
        // With f = 1100 and Z = 1010: bo = 0110, bF = 1110, cd and bz both become f & ~Z = 0100,
        // bi = 1000, and ci = Z & ~f = 0010.
        st.bo = st.f ^ st.Z;
        st.bF = st.f | st.Z;
        st.cd = st.bF & (st.Z ^ -1);
        st.bz = st.f & (st.Z ^ -1);
        st.bi = st.Z & st.f;
        st.ci = st.Z & (st.bi ^ -1);
        st.bn = st.K & st.bt;
        st.bn ^= st.ax;
        st.aO ^= st.bn;
        st.bn = st.g & st.aO;
        st.bn ^= st.aO;
        st.bn |= st.ai;
        st.bn ^= st.aD;
        st.x ^= st.bn;
        st.aB &= st.x ^ -1;
        st.bn = st.K & (st.bt ^ -1);
        st.bn ^= st.bt;
        st.bn |= st.S;
        st.bn ^= st.aS;
        st.bq ^= st.bn;
        st.bW ^= st.bq;
        st.r ^= st.bW;
        // bx is read before it is written in this call, so its incoming value is what gets masked
        // by ~L here.
        st.bx = st.L & (st.bx ^ -1);
        st.bx ^= st.aE;
        st.bv ^= st.bx;
        // e is updated from bv and then drives the long block that follows together with A, Q, ag
        // and m, starting with the OR into bT on the next line.
        st.e ^= st.bv;
        st.bT |= st.e;
        st.bT ^= st.bX;
        st.bT = st.m & (st.bT ^ -1);
        st.bX = st.A & st.e;
        st.bv = st.e & (st.bX ^ -1);
        st.bx = st.Q | st.bv;
        st.bx ^= st.bX;
        st.aE = st.ag | st.bx;
        st.bW = st.ag | st.bv;
        st.av ^= st.bv;
        st.bv ^= st.Q;
        st.bq = st.Q | st.bX;
        st.bq = st.e ^ st.bq;
        st.aV ^= st.bX;
        st.aV |= st.ag;
        st.aV = st.bq ^ st.aV;
        st.bq = st.Q | st.bX;
        st.bq = st.bX ^ st.bq;
        st.bq |= st.ag;
        st.bn = st.Q | st.bX;
        st.aS = st.aX & st.e;
        st.aS ^= st.cc;
        st.aS = st.m & (st.aS ^ -1);
        st.bt = st.e & (st.Q ^ -1);
        st.aD = st.ag | st.bt;
        st.aD ^= st.bv;
        st.aX &= st.e ^ -1;
        st.aX ^= st.bH;
        st.bT ^= st.aX;
        st.cc = st.e | st.cc;
        st.cc ^= st.bm;
        st.bm = st.A & (st.e ^ -1);
        st.aZ = st.e | st.aZ;
        st.aZ ^= st.bQ;
        st.aS ^= st.aZ;
        st.bE &= st.e;
        st.bE ^= st.bH;
        // The previous bH was already used by aX and bE, so bH is free to hold A ^ e.
        st.bH = st.A ^ st.e;
        st.bn ^= st.bH;
        st.bn &= st.ag ^ -1;
        st.aZ = st.bH & (st.Q ^ -1);
        st.aX = st.Q | st.bH;
        st.aX ^= st.bm;
        st.au ^= st.aX;
        st.aX = st.bH & (st.Q ^ -1);
        st.aX = st.A ^ st.aX;
        st.aU &= st.e ^ -1;
        st.aU ^= st.bQ;
        st.aU = st.m & st.aU;
        st.aU ^= st.cc;
        st.cc = st.ag & (st.aU ^ -1);
        st.cc ^= st.bT;
        st.al ^= st.cc;
        st.aU &= st.ag ^ -1;
        st.aU ^= st.bT;
        st.ab ^= st.aU;
        // aU, bT and cc all start as ab | D. XOR with D turns cc into ab & ~D, so ab = 1100 and D
        // = 1010 give 1110 and then 0100.
        st.aU = st.ab | st.D;
        st.bT = st.ab | st.D;
        st.cc = st.ab | st.D;
        st.cc ^= st.D;
        st.bQ = st.D ^ st.ab;
        st.aW &= st.e ^ -1;
        st.aW ^= st.cg;
        st.aW = st.m & st.aW;
        st.aW ^= st.bE;
        st.bE = st.ag | st.aW;
        st.bE ^= st.aS;
        // J takes bE. bE is then reused, together with cg, bm, bv and others, to hold the split of
        // J against d and l.
        st.J ^= st.bE;
        st.bE = st.d & (st.J ^ -1);
        st.cg = st.d & (st.bE ^ -1);
        st.bm = st.J & st.d;
        st.bv = st.J & (st.d ^ -1);
        st.aO = st.d | st.bv;
        st.ax = st.bv & st.l;
        st.be = st.bv & st.l;
        st.aN = st.J ^ st.d;
        st.ch = st.J | st.d;
        st.aJ = st.l & (st.ch ^ -1);
        st.bw = st.l & (st.ch ^ -1);
        st.cf = st.ch & st.l;
        st.aW &= st.ag;
        st.aW ^= st.aS;
        st.X ^= st.aW;
        st.aW = st.e & (st.Q ^ -1);
        st.aW ^= st.bH;
        st.bq ^= st.aW;
        st.aW = st.e & (st.A ^ -1);
        st.aS = st.aW & (st.Q ^ -1);
        st.aS ^= st.bX;
        st.bZ = st.aW & (st.Q ^ -1);
        st.bZ ^= st.aW;
        st.bn ^= st.bZ;
        st.aW = st.aW & (st.Q ^ -1);
        st.aW ^= st.bH;
        st.aE ^= st.aW;
        st.aW = st.e & (st.Q ^ -1);
        st.aW ^= st.bX;
        st.aW &= st.ag ^ -1;
        st.bX = st.e | st.A;
        st.aW = st.bX ^ st.aW;
        st.bH = st.bX & (st.Q ^ -1);
        st.bH ^= st.bX;
        st.bH = st.ag & st.bH;
        st.bH ^= st.bt;
        st.bt = st.Q | st.bX;
        st.bt ^= st.bX;
        st.bZ = st.ag | st.bt;
        st.bZ ^= st.bx;
        st.bW ^= st.bt;
        st.bx = st.bt & st.ag;
        st.bC = st.bX & (st.e ^ -1);
        st.aH ^= st.bC;
        st.bx ^= st.bC;
        st.bC = st.ag | st.bC;
        st.bC ^= st.bt;
        st.aZ ^= st.bX;
        st.aZ |= st.ag;
        st.aZ ^= st.av;
        st.aP = st.L & (st.aP ^ -1);
        st.aP ^= st.aK;
        st.aw ^= st.aP;
        // c changes only here, so every use above saw the old c and every use below sees the new
        // one. The following lines combine it with A, O, y and G.
        st.c ^= st.aw;
        st.aw = st.A & (st.c ^ -1);
        st.aw ^= st.c;
        st.aP = st.c & (st.O ^ -1);
        st.aK = st.c ^ st.O;
        st.av = st.c & (st.y ^ -1);
        st.bX = st.av & (st.O ^ -1);
        st.bs ^= st.av;
        st.bs = st.G & (st.bs ^ -1);
        st.av = st.c & (st.k ^ -1);
        st.bt = st.O | st.c;
        st.bI = st.y & st.c;
        st.aL = st.bI & (st.O ^ -1);
        st.bX ^= st.bI;
        st.bX |= st.G;
        st.bt = st.bI ^ st.bt;
        st.bt ^= st.G;
        st.bU = st.c & (st.bI ^ -1);
        st.bh = st.O | st.bU;
        st.bg = st.bh & (st.G ^ -1);
        st.bh |= st.G;
        st.aP ^= st.bU;
        st.bd = st.bI & (st.G ^ -1);
        st.aA = st.c & (st.G ^ -1);
        st.bk = st.y & (st.c ^ -1);
        st.bl = st.bk & (st.O ^ -1);
        st.bB = st.bk & (st.O ^ -1);
        st.bB ^= st.c;
        st.bB &= st.G;
        st.bB ^= st.bU;
        st.aR ^= st.bk;
        st.aR &= st.G ^ -1;
        st.bk = st.y | st.c;
        st.bl ^= st.bk;
        st.aA ^= st.bl;
        st.bl = st.O | st.bk;
        st.bl ^= st.bI;
        st.bl |= st.G;
        st.bl ^= st.bk;
        st.bk = st.O | st.bk;
        st.bs ^= st.bk;
        st.bd ^= st.bk;
        st.bk |= st.G;
        st.bI = st.c & (st.O ^ -1);
        st.ar = st.bI & (st.G ^ -1);
        st.ar ^= st.aK;
        st.aK = st.y ^ st.c;
        st.as = st.O | st.aK;
        st.as |= st.G;
        st.bP = st.O | st.aK;
        st.bP = st.c ^ st.bP;
        st.as ^= st.bP;
        st.n ^= st.aK;
        st.bk ^= st.n;
        st.n = st.aK & (st.O ^ -1);
        st.n = st.G & st.n;
        st.n ^= st.bI;
        st.ap ^= st.aK;
        st.aR ^= st.ap;
        st.aL ^= st.aK;
        st.bX ^= st.aL;
        st.aK ^= st.O;
        st.bg ^= st.aK;
        // bj is read before its first assignment in the call, so its incoming value is masked by
        // ~L.
        st.bj = st.bj & (st.L ^ -1);
        st.bj ^= st.bD;
        st.bA = st.bj & (st.bA ^ -1);
        st.bA ^= st.bK;
        st.bK = st.ah & st.bA;
        st.bK ^= st.s;
        st.I ^= st.bK;
        st.aZ |= st.I;
        st.aZ ^= st.aH;
        st.bC &= st.I ^ -1;
        st.bC ^= st.bx;
        st.bC = st.Y & (st.bC ^ -1);
        st.bx = st.A & st.I;
        st.aH = st.bx & (st.k ^ -1);
        st.bK = st.I | st.c;
        st.bj = st.bK | st.k;
        st.bD = st.bK & (st.c ^ -1);
        st.aK = st.A & (st.bD ^ -1);
        st.aL = st.A & (st.bD ^ -1);
        st.bD = st.A & (st.bD ^ -1);
        st.bD ^= st.c;
        st.bD &= st.k ^ -1;
        st.ap = st.A & (st.bK ^ -1);
        st.ap = st.k | st.ap;
        st.bI = st.c & st.I;
        st.aL ^= st.bI;
        st.bP = st.aL & (st.k ^ -1);
        st.cb = st.c & (st.bI ^ -1);
        st.at = st.A & st.bI;
        st.at ^= st.bI;
        st.bj = st.at ^ st.bj;
        st.bW &= st.I ^ -1;
        st.bW ^= st.aD;
        st.bW = st.Y & (st.bW ^ -1);
        st.bW ^= st.aZ;
        // V takes bW here; earlier lines, such as the masks by ~V, used the incoming V.
        st.V ^= st.bW;
        st.bW = st.V & st.an;
        st.aX &= st.I ^ -1;
        st.aX ^= st.bH;
        st.aX = st.Y & (st.aX ^ -1);
        st.bH = st.I & (st.c ^ -1);
        st.aZ = st.A & st.bH;
        st.aZ = st.bI ^ st.aZ;
        st.aH = st.aZ ^ st.aH;
        st.aH = st.aI & st.aH;
        st.aH = st.bj ^ st.aH;
        st.aH &= st.bb ^ -1;
        st.aZ = st.aI & st.aZ;
        st.bj = st.A & st.bH;
        st.bj = st.bK ^ st.bj;
        st.bj |= st.k;
        st.bj = st.aw ^ st.bj;
        st.bj = st.aI & (st.bj ^ -1);
        st.aS = st.I | st.aS;
        st.aS ^= st.bq;
        st.aX ^= st.aS;
        // v is updated from the combined aX, and aX is immediately reused for f ^ v.
        st.v ^= st.aX;
        st.aX = st.f ^ st.v;
        st.aS = st.D & (st.aX ^ -1);
        st.aX = st.D & (st.aX ^ -1);
        st.bq = st.v & (st.f ^ -1);
        st.bq = st.f ^ st.bq;
        st.aw = st.A & (st.I ^ -1);
        st.aw = st.bI ^ st.aw;
        st.bP ^= st.aw;
        st.bP = st.aI & (st.bP ^ -1);
        st.aw = st.A & (st.I ^ -1);
        st.aw = st.c ^ st.aw;
        st.aw &= st.k ^ -1;
        st.aw ^= st.aL;
        st.aw = st.aI & st.aw;
        st.aL = st.c & (st.I ^ -1);
        st.bI = st.A & st.aL;
        st.bI = st.I ^ st.bI;
        st.bI |= st.k;
        st.bK = st.aL ^ st.A;
        st.aD = st.k & st.bK;
        st.aD = st.bx ^ st.aD;
        st.aD = st.aI & st.aD;
        st.bx = st.bK & (st.k ^ -1);
        st.av = st.bK ^ st.av;
        st.aw = st.av ^ st.aw;
        st.aw = st.aw & (st.bb ^ -1);
        st.aL = st.A & st.aL;
        st.bI = st.aL ^ st.bI;
        st.bI = st.aI & st.bI;
        st.aL = st.I ^ st.c;
        st.av = st.A & (st.aL ^ -1);
        st.av = st.bH ^ st.av;
        st.av = st.k & st.av;
        st.av = st.at ^ st.av;
        st.av = st.aI & (st.av ^ -1);
        st.bx = st.aL ^ st.bx;
        st.aD = st.bx ^ st.aD;
        st.aD = st.aD | st.bb;
        st.bx = st.aL ^ st.k;
        st.bP = st.bx ^ st.bP;
        st.aw = st.bP ^ st.aw;
        // N changes only here. Every earlier statement that reads N saw the incoming value, and
        // the rest of the block mixes the new N with F, V, aj, ad and al.
        st.N = st.aw ^ st.N;
        st.aw = st.N | st.F;
        st.aw &= st.V ^ -1;
        st.bP = st.F & (st.N ^ -1);
        st.bW = st.bP ^ st.bW;
        st.bW = st.al & (st.bW ^ -1);
        st.bP = st.N | st.F;
        st.bP = st.an ^ st.bP;
        st.bx = st.bP & st.V;
        st.bP &= st.V;
        st.at = st.N | st.F;
        st.at = st.bV ^ st.at;
        st.bH = st.V & (st.at ^ -1);
        st.bG = st.N | st.bG;
        st.bG ^= st.F;
        st.by = st.aj & (st.N ^ -1);
        st.by ^= st.aj;
        st.ce = st.by & (st.F ^ -1);
        st.aQ = st.by & (st.x ^ -1);
        st.aq = st.an & (st.N ^ -1);
        st.aq = st.aT ^ st.aq;
        st.bP ^= st.aq;
        st.bP = st.al & (st.bP ^ -1);
        st.aq = st.N | st.aj;
        st.aq ^= st.aj;
        st.ay = st.aq & st.F;
        st.aq &= st.F;
        st.am = st.N | st.bL;
        st.aC = st.V | st.am;
        st.aC = st.at ^ st.aC;
        st.bW ^= st.aC;
        st.bx ^= st.am;
        st.bx = st.al & (st.bx ^ -1);
        st.bL = st.N | st.bL;
        st.bL ^= st.an;
        st.bH ^= st.bL;
        st.am = st.F & (st.N ^ -1);
        st.am = st.bM ^ st.am;
        st.am &= st.V ^ -1;
        st.am ^= st.bL;
        st.am = st.al & st.am;
        st.aC = st.az & (st.N ^ -1);
        st.aC ^= st.ad;
        st.aw ^= st.aC;
        st.bP ^= st.aw;
        st.aw = st.az & (st.N ^ -1);
        st.at = st.N | st.aj;
        st.at = st.F & (st.at ^ -1);
        st.at = st.x | st.at;
        st.bu = st.N | st.an;
        st.ae = st.N | st.aT;
        st.ae ^= st.bV;
        st.ae = st.V & (st.ae ^ -1);
        st.ae ^= st.bu;
        st.am ^= st.ae;
        st.an ^= st.N;
        st.an &= st.V;
        st.ae = st.N | st.aT;
        st.ae = st.aT ^ st.ae;
        st.an ^= st.ae;
        st.an = st.al & st.an;
        st.bu = st.ae & (st.V ^ -1);
        st.bu = st.bL ^ st.bu;
        st.bx = st.bu ^ st.bx;
        st.az = st.az & (st.N ^ -1);
        st.az = st.bV ^ st.az;
        st.bV = st.V & (st.az ^ -1);
        st.bV = st.bG ^ st.bV;
        st.bG = st.N | st.ad;
        st.bG = st.V & (st.bG ^ -1);
        st.bG = st.aC ^ st.bG;
        st.an = st.bG ^ st.an;
        st.bG = st.N | st.aj;
        st.aC = st.V & (st.N ^ -1);
        st.aC = st.aw ^ st.aC;
        st.aC = st.al & (st.aC ^ -1);
        st.aC = st.bV ^ st.aC;
        st.bV = st.aj ^ st.N;
        st.ce = st.bV ^ st.ce;
        st.ce = st.x | st.ce;
        st.aT ^= st.N;
        st.aT &= st.V;
        st.aT = st.ae ^ st.aT;
        st.aT = st.al & (st.aT ^ -1);
        st.aT = st.bH ^ st.aT;
        st.bH = st.bM ^ st.N;
        st.bH = st.V & (st.bH ^ -1);
        st.bH = st.az ^ st.bH;
        st.bH &= st.al;
        st.bM &= st.N ^ -1;
        st.bM = st.F ^ st.bM;
        st.bM = st.V & (st.bM ^ -1);
        st.bH = st.bM ^ st.bH;
        st.bM = st.aj & (st.N ^ -1);
        st.bM = st.F | st.bM;
        st.bM = st.bV ^ st.bM;
        st.bM = st.x | st.bM;
        st.aK ^= st.aL;
        st.ap ^= st.aK;
        st.bj ^= st.ap;
        st.ap = st.k & st.aL;
        st.ap ^= st.bK;
        st.bI ^= st.ap;
        st.aD = st.bI ^ st.aD;
        // R takes aD and is then crossed with f, Z, bF, br, J and B to build the terms that feed
        // U, g and u.
        st.R ^= st.aD;
        st.aD = st.bF & (st.R ^ -1);
        st.bI = st.bF & (st.R ^ -1);
        st.bI = st.cd ^ st.bI;
        st.ap = st.br & st.bI;
        st.bK = st.bi & (st.R ^ -1);
        st.bK = st.br & st.bK;
        st.aK = st.bz & (st.R ^ -1);
        st.aK = st.ci ^ st.aK;
        st.aK = st.J & (st.aK ^ -1);
        st.az = st.R | st.f;
        st.az = st.Z ^ st.az;
        st.az = st.br & st.az;
        st.ae = st.f & (st.R ^ -1);
        st.ae = st.Z ^ st.ae;
        st.aw = st.f & (st.R ^ -1);
        st.aw = st.bF ^ st.aw;
        st.aw = st.br & st.aw;
        st.bu = st.f & (st.R ^ -1);
        st.bu = st.cd ^ st.bu;
        st.aw = st.bu ^ st.aw;
        st.aw = st.J & (st.aw ^ -1);
        st.bu = st.R | st.bi;
        st.bL = st.br & (st.bu ^ -1);
        st.ba = st.bz ^ st.R;
        st.bK = st.ba ^ st.bK;
        st.ba = st.bF & (st.R ^ -1);
        st.ba = st.f ^ st.ba;
        st.ba = st.ba | st.br;
        st.ba = st.ae ^ st.ba;
        st.bJ = st.bo ^ st.R;
        st.bJ = st.br & st.bJ;
        st.bJ = st.aD ^ st.bJ;
        st.bJ = st.J & (st.bJ ^ -1);
        st.bJ = st.ba ^ st.bJ;
        st.ba = st.R | st.bo;
        st.ba = st.br & st.ba;
        st.ba ^= st.bI;
        st.aK ^= st.ba;
        st.ba = st.f & (st.R ^ -1);
        st.ba = st.bo ^ st.ba;
        st.ba = st.br & (st.ba ^ -1);
        st.bz &= st.R ^ -1;
        st.bz ^= st.bF;
        st.bF = st.R | st.f;
        st.bF = st.bi ^ st.bF;
        st.bF |= st.br;
        st.bF = st.bu ^ st.bF;
        st.bF = st.J & st.bF;
        st.bF ^= st.bK;
        st.bF = st.B & (st.bF ^ -1);
        st.cd = st.R | st.cd;
        st.cd ^= st.bi;
        st.ap ^= st.cd;
        st.cd = st.ci ^ st.R;
        st.bK = st.br & st.cd;
        st.bK ^= st.ae;
        st.ae = st.cd ^ st.br;
        st.aw ^= st.ae;
        st.bF ^= st.aw;
        st.bF ^= st.aI;
        st.cd = st.br & (st.cd ^ -1);
        st.cd = st.bz ^ st.cd;
        st.cd = st.J & st.cd;
        st.cd = st.ci ^ st.cd;
        st.cd = st.B & (st.cd ^ -1);
        st.ci = st.f & (st.R ^ -1);
        st.ci = st.f ^ st.ci;
        st.ba = st.ci ^ st.ba;
        st.ba = st.J & (st.ba ^ -1);
        st.ba = st.ap ^ st.ba;
        st.cd = st.ba ^ st.cd;
        // U was read above only with its incoming value, as a mask on several terms. No statement
        // after this one reads U, so the new value first matters on the next call.
        st.U = st.cd ^ st.U;
        st.cd = st.R | st.Z;
        st.cd = st.bi ^ st.cd;
        st.az = st.cd ^ st.az;
        st.az = st.J & (st.az ^ -1);
        st.az = st.bK ^ st.az;
        st.az &= st.B;
        st.az = st.bJ ^ st.az;
        // Like U, g is read above only with its old value, and nothing below reads it again in
        // this call.
        st.g = st.az ^ st.g;
        st.az = st.R | st.f;
        st.bL = st.az ^ st.bL;
        st.bo &= st.R ^ -1;
        st.bo = st.J & st.bo;
        st.bo ^= st.bL;
        st.bo &= st.B;
        st.bo = st.aK ^ st.bo;
        // u is read and written only on this line.
        st.u = st.bo ^ st.u;
        st.aL = st.A & st.aL;
        st.aL = st.cb ^ st.aL;
        st.aZ = st.aL ^ st.aZ;
        st.aZ = st.bb | st.aZ;
        st.aZ = st.bj ^ st.aZ;
        // T is updated and then combined with D and ab. The last lines leave aZ = T | D, bj = (ab
        // | T) & ~D, aL = ab & ~T and cb = T & ~ab in the state.
        st.T = st.aZ ^ st.T;
        st.aZ = st.T | st.D;
        st.bj = st.ab | st.aZ;
        st.bj = st.D ^ st.bj;
        st.aL = st.ab | st.T;
        st.aL = st.T ^ st.aL;
        // With T = 1100, ab = 1010 and D = 0001, aZ = 1101, bj = 1111 ^ 0001 = 1110, aL = 0010 and
        // cb = 0100. These values stay in the object after permute returns.
        st.cb = st.T & (st.ab ^ -1);
    }
}
